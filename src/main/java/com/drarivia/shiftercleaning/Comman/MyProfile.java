/*
 * Edits the user's profile inside the Drawer screen. Fields are prefilled from PreferenceFile,
 * validated on Save and posted to the edit-profile endpoint. A successful reply writes the
 * returned profile back to preferences and then moves on to a home screen chosen by user type. The
 * address field suggests places through GooglePlacesAutocompleteAdapter; picking one fetches place
 * details on a background thread and stores the latitude and longitude in fields that the save
 * request later reads. Focus changes swap each input's right-hand icon, and the menu's
 * reset-password item opens ResetPasword.
 */
package com.drarivia.shiftercleaning.Comman;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.GooglePlacesAutocompleteAdapter;
import com.drarivia.shiftercleaning.Customer.Services;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MyProfile extends Drawer implements View.OnFocusChangeListener, View.OnClickListener, RetrofitResponse {
    LinearLayout lnGender;
    RadioButton rbmale, rbfemale;
    Button btn_Save, btn_cancel;
    EditText edEmail, edFirstName, edLastName, edContactNo, edZipcode;
    TextView txDOB, txName;
    AutoCompleteTextView edAddress;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    String gender = "";
    /**
     * Set only by serviceArrive after a suggestion is picked; until then both are null, and
     * JSONObject.put with a null value leaves that key out of the save request.
     */
    private String longitude, latitude;
    ImageView ivarrow;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my__profile);
        lnGender = (LinearLayout) findViewById(R.id.lnGender);
        rbmale = (RadioButton) findViewById(R.id.rbmale);
        rbfemale = (RadioButton) findViewById(R.id.rbfemale);
        edContactNo = (EditText) findViewById(R.id.edContactNo);
        edFirstName = (EditText) findViewById(R.id.edFirstName);
        edLastName = (EditText) findViewById(R.id.edLastName);
        edZipcode = (EditText) findViewById(R.id.edZipcode);
        edEmail = (EditText) findViewById(R.id.edEmail);
        edAddress = (AutoCompleteTextView) findViewById(R.id.edAddress);
        btn_Save = (Button) findViewById(R.id.btn_Save);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        txName = (TextView) findViewById(R.id.txName);
        txDOB = (TextView) findViewById(R.id.txDOB);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txName.setText(getResources().getString(R.string.myProfile));

        edFirstName.setOnFocusChangeListener(this);
        edLastName.setOnFocusChangeListener(this);
        edContactNo.setOnFocusChangeListener(this);
        edZipcode.setOnFocusChangeListener(this);
        edAddress.setOnFocusChangeListener(this);
        profile.setChecked(true);
        // Locale.US keeps the yyyy-MM-dd output in ASCII digits whatever the device locale.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The form is filled from the values cached in preferences, which a successful save
        // overwrites with what the server returned.
        edFirstName.setText(PreferenceFile.getInstance().getPreferenceData(this, "firstname"));
        edLastName.setText(PreferenceFile.getInstance().getPreferenceData(this, "lastname"));
        edAddress.setText(PreferenceFile.getInstance().getPreferenceData(this, "address"));
        edContactNo.setText(PreferenceFile.getInstance().getPreferenceData(this, "mobile_number"));
        edZipcode.setText(PreferenceFile.getInstance().getPreferenceData(this, "zipcode"));
        edEmail.setText(PreferenceFile.getInstance().getPreferenceData(this, "email"));


        btn_Save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        edAddress.setOnClickListener(this);
        // The suggestion list and the static resultListId are read with the same position below,
        // so the two are expected to line up item for item.
        edAddress.setAdapter(new GooglePlacesAutocompleteAdapter(MyProfile.this, R.layout.list_item));
        edAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String placeId = GooglePlacesAutocompleteAdapter.resultListId.get(position).toString();
                // The Places details URL is built from the selected place id; only
                // result.geometry.location is read from its reply.
                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeId + "&key=YOUR_GOOGLE_API_KEY";


                // The HTTP call runs in doInBackground because Android rejects network access on
                // the main thread; onPostExecute does nothing, and serviceArrive writes the
                // coordinates into the activity's fields itself.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... params) {

                        try {

                            serviceArrive(url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {


                    }
                }.execute();

                Log.e(" place id", GooglePlacesAutocompleteAdapter.resultListId.get(position).toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reset_password_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens ResetPasword, then still passes the item on to the superclass handler.
            case R.id.resetpassword:
                Intent intent = new Intent(MyProfile.this, ResetPasword.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Loads place details and keeps the place's coordinates
    private void serviceArrive(String url1) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            URL url = new URL(url1);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            Log.e("url", "" + url);
            int read;
            char[] buff = new char[1024];
            // The reply is read in 1024-char chunks, appending only the count actually read, so a
            // short last chunk adds no leftover characters.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
            in.close();
        } catch (MalformedURLException e) {
            Log.e("EXC", "Error processing Places API URL", e);
        } catch (IOException e) {
            Log.e("EXC", "Error connecting to Places API", e);
        } finally {
            // disconnect runs on every path, including after a failed connect or read.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Parsing runs even when the request failed; an empty or partial body then throws
        // JSONException, which is caught, so latitude and longitude keep their earlier values.
        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONObject jsonObjLocation = jsonObj.getJSONObject("result");
            JSONObject geometry = jsonObjLocation.getJSONObject("geometry");
            JSONObject loc = geometry.getJSONObject("location");
            // lat and lng arrive as JSON numbers and are kept as their string forms through
            // getString.
            this.latitude = loc.getString("lat");
            this.longitude = loc.getString("lng");
        } catch (JSONException e) {

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each registered field shows its orange icon on the right while focused and its plain
        // icon otherwise; only the end drawable is set, and 0 clears the other sides.
        switch (v.getId()) {
            case R.id.edAddress:
                if (hasFocus) {
                    edAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_address, 0);
                } else
                    edAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address, 0);
                break;

            case R.id.edFirstName:
                if (hasFocus) {
                    edFirstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_name, 0);
                } else
                    edFirstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.first_name, 0);
                break;

            case R.id.edLastName:
                if (hasFocus) {
                    edLastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_name, 0);
                } else
                    edLastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.first_name, 0);
                break;

            case R.id.edZipcode:
                if (hasFocus) {
                    edZipcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_zipcode, 0);
                } else
                    edZipcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zipcode, 0);
                break;

            case R.id.edContactNo:
                if (hasFocus) {
                    edContactNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_contact, 0);
                } else
                    edContactNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contact, 0);
                break;
        }


    }


    @Override
    public void onClick(View v) {

        // Save posts only when valiadtion passes; Cancel starts a home screen for the user type
        // without saving, "2" to Services and any other value to RecentBookings.
        switch (v.getId()) {
            case R.id.btn_Save:
                Log.e("click-->", "yes");
                if (valiadtion()) {
                    Log.e("validation-->", "in");
                    callservice();
                }
                break;
            case R.id.btn_cancel:
                if (PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("2")) {

                    Intent intent = new Intent(this, Services.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RecentBookings.class);
                    startActivity(intent);
                }
                break;
        }


    }

    /**
     * Opens a date picker starting at today and writes the chosen day to txDOB as yyyy-MM-dd;
     * monthOfYear is zero-based, as Calendar.set expects, so it is passed through unchanged.
     */
    private void date() {
        Log.e("inside--.", "date");

        Calendar newCalendar = Calendar.getInstance();
        final Date curDate = new Date();
        dateFormatter.format(curDate);


        datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txDOB.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    /**
     * Builds the edit-profile body with keys from string resources and trimmed field values, plus
     * the user id from preferences; email and txDOB are not sent.
     */
    private void callservice() {

        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_first_name), edFirstName.getText().toString().trim());
            postParam.put(getResources().getString(R.string.key_last_name), edLastName.getText().toString().trim());
            postParam.put(getResources().getString(R.string.key_address), edAddress.getText().toString().trim());
            postParam.put(getResources().getString(R.string.key_latitute), latitude);
            postParam.put(getResources().getString(R.string.key_longitude), longitude);
            postParam.put(getResources().getString(R.string.key_contact_no), edContactNo.getText().toString().trim());
            postParam.put(getResources().getString(R.string.key_zipcode), edZipcode.getText().toString().trim());
            postParam.put(getResources().getString(R.string.key_id), PreferenceFile.getInstance().getPreferenceData(MyProfile.this, "id"));

            // Without a connection only a dialog is shown, and the request is not sent.
            if (Constant.isConnectingToInternet(MyProfile.this)) {
                new Retrofit2(MyProfile.this, this, postParam, Constant.REQ_EDIT_PROFILE, "https://app-backend.example/Api/edit-profile", "3").callService(true);
            } else {
                Constant.alertDialog(MyProfile.this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error shows
     * at a time: first name, last name, contact number (non-empty, at least 10 characters), then
     * zipcode (non-empty, at least 6). Lengths count the untrimmed text, even though callservice
     * sends trimmed values. Example: zipcode "12345" has length 5, fails the < 6 test and gets the
     * valid_zipcode error.
     */
    private boolean valiadtion() {
        boolean ischeck = false;
        if (edFirstName.getText().toString().isEmpty()) {
            edFirstName.setError(getResources().getString(R.string.first_name));
        } else if (edLastName.getText().toString().isEmpty()) {
            edLastName.setError(getResources().getString(R.string.last_name));
        } else if (edContactNo.getText().toString().isEmpty()) {
            edContactNo.setError(getResources().getString(R.string.validation_contact_no));
        } else if (edContactNo.getText().toString().length() < 10) {

            edContactNo.setError(getResources().getString(R.string.validation_contact_no));

        } else if (edZipcode.getText().toString().isEmpty()) {
            edZipcode.setError(getResources().getString(R.string.validation_zipcode));
        } else if (edZipcode.getText().toString().length() < 6) {
            edZipcode.setError(getResources().getString(R.string.valid_zipcode));

        } else {
            ischeck = true;
        }
        return ischeck;
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Drawer's handler runs first for every request code; only REQ_EDIT_PROFILE is handled
        // here.
        super.onServiceResponse(requestCode, response);

        switch (requestCode) {

            case Constant.REQ_EDIT_PROFILE:
                if (response.isSuccessful()) {
                    try {
                        // The payload is the JSON text of the body's result, parsed again here; a
                        // result of 1 means success.
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        result.getString("message");

                        if (status == 1) {

                            // Each returned field, id and usertype included, overwrites the cached
                            // copy, so the next prefill and the usertype checks in this class use
                            // the saved values.
                            JSONObject result_response = result.getJSONObject("data");
                            PreferenceFile.getInstance().saveData(MyProfile.this, "usertype", result_response.getString("usertype"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "id", result_response.getString("id"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "firstname", result_response.getString("firstname"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "lastname", result_response.getString("lastname"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "email", result_response.getString("email"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "mobile_number", result_response.getString("mobile_number"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "zipcode", result_response.getString("zipcode"));
                            PreferenceFile.getInstance().saveData(MyProfile.this, "address", result_response.getString("address"));


                            if (PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("3")) {

                            }
                            // The screen to open follows the usertype the server returned: "2"
                            // sets customer_flag and leads to Services, "3" sets flag and leads to
                            // RecentBookings, both through alertWithIntent; any other value saves
                            // the data and shows nothing.
                            if (result_response.getString("usertype").equals("2")) {
                                customer_flag = 1;

                                Constant.alertWithIntent(MyProfile.this, getResources().getString(R.string.successfully_save), Services.class);

                            }
                            if (result_response.getString("usertype").equals("3")) {
                                flag = 1;
                                Constant.alertWithIntent(MyProfile.this, getResources().getString(R.string.successfully_save), RecentBookings.class);

                            }

                        } else {
                            // A result other than 1 shows the body's own message, not the message
                            // inside the parsed result; JSON errors are only logged.
                            Constant.alertDialog(MyProfile.this, response.body().getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(MyProfile.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }


}
