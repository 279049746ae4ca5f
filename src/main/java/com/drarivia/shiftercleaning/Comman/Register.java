/*
 * Runs the signup screen for two kinds of account, customer and subcontractor, chosen by tapping
 * one of two tabs that set shift_flag. The address field suggests places through
 * GooglePlacesAutocompleteAdapter; picking one fetches that place's details on a background thread
 * and keeps its latitude and longitude in lati and longi. On submit, validation checks the fields
 * in a fixed order and, if all pass, the same JSON payload is posted through Retrofit2 to the
 * customer or the cleaner signup endpoint. Replies come back to onServiceResponse by request tag;
 * a successful subcontractor signup triggers a second add-device request, and the success paths
 * end on the Congratualtion screen.
 */
package com.drarivia.shiftercleaning.Comman;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.GooglePlacesAutocompleteAdapter;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.App;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The activity is its own click, focus and Retrofit2 reply listener, so each handler below
 * switches on a view id or on a request tag.
 */
public class Register extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, RetrofitResponse {
    CheckBox ckTeamCondition;
    private LinearLayout lnSubContractor;
    private LinearLayout lnCustomer;
    private View customerView;
    private View contractorView;
    private TextView edFirstName;
    private TextView edLastName;
    private LinearLayout lnGender;
    RadioButton radioButton;
    RadioButton rbmale;
    RadioButton rbfemale;
    private TextView edEmail;
    AutoCompleteTextView edAddress;

    private TextView edZipcode;
    private TextView edContactNo;
    private TextView edPassword;
    private TextView edconfirm_password;


    /**
     * Selected account type: 0 for customer, which is the starting tab, and 1 for subcontractor;
     * onClick reads it on submit to choose the endpoint and the request tag.
     */
    private int shift_flag = 0;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private TextView txDOB;
    private TextView txName;
    /**
     * Agreement state set by ckTeamCondition: "yes" when ticked and "No" when unticked; validation
     * refuses to pass while it equals "no" in any letter case.
     */
    String checkagree = "yes";
    private TextView txSubmit;
    String gender = "";
    String emailPattern = "[a-zA-Z0-9+_.]{4,16}";
    /**
     * Zip code form is letter, digit, letter, then an optional space or hyphen, then digit,
     * letter, digit, over the whole input. "A1B 2C3", "A1B-2C3" and "A1B2C3" pass; "A1B  2C3" with
     * two spaces fails.
     */
    String postal = "^[A-Za-z]\\d[A-Za-z][ -]?\\d[A-Za-z]\\d$";
    Matcher matcher;
    Matcher matcher2;
    /**
     * Names may hold only ASCII letters and spaces, with at least one character.
     */
    Pattern p1 = Pattern.compile("[a-zA-Z ]+");
    /**
     * Passwords must be 4 to 16 characters drawn from letters, digits, '+', '_' and '.'; "abcd"
     * passes, while "abc" and "ab cd" fail.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("[a-zA-Z0-9+_.]{4,16}");
    private ImageView ivarrow;
    /**
     * Signup reply message kept from the REQ_SUBREGISTER response so that the later REQ_ADD_DEVICE
     * response can hand it to Congratualtion.
     */
    String message;
    /**
     * Latitude and longitude of the chosen address, written by serviceArrive and sent with the
     * signup payload; they stay null until a place lookup yields a location.
     */
    String lati;
    String longi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(getResources().getString(R.string.mymessage));
        initialization();
    }


    /**
     * Looks up every view, masks both password fields and wires the listeners; it runs after
     * setContentView so that findViewById can find the layout's views.
     */
    private void initialization() {

        txName = (TextView) findViewById(R.id.txName);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txName.setText(getResources().getString(R.string.siqnup));

        // Locale.US keeps the yyyy-MM-dd output in ASCII digits whatever the device locale is.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        ckTeamCondition = (CheckBox) findViewById(R.id.ckTeamCondition);
        lnCustomer = (LinearLayout) findViewById(R.id.lnCustomer);
        lnGender = (LinearLayout) findViewById(R.id.lnGender);
        lnSubContractor = (LinearLayout) findViewById(R.id.lnSubContractor);

        customerView = findViewById(R.id.customerView);
        contractorView = findViewById(R.id.contractorView);
        txDOB = (TextView) findViewById(R.id.txDOB);
        edFirstName = (TextView) findViewById(R.id.edFirstName);
        edLastName = (TextView) findViewById(R.id.edLastName);
        lnGender = (LinearLayout) findViewById(R.id.lnGender);
        rbmale = (RadioButton) findViewById(R.id.rbmale);
        rbfemale = (RadioButton) findViewById(R.id.rbfemale);
        edEmail = (TextView) findViewById(R.id.edEmail);
        edAddress = (AutoCompleteTextView) findViewById(R.id.edAddress);
        edZipcode = (TextView) findViewById(R.id.edZipcode);
        edContactNo = (TextView) findViewById(R.id.edContactNo);
        edPassword = (TextView) findViewById(R.id.edPassword);
        edconfirm_password = (TextView) findViewById(R.id.edconfirm_password);
        txSubmit = (TextView) findViewById(R.id.txSubmit);
        // PasswordTransformationMethod shows each typed character as a dot in both password
        // fields.
        edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edconfirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Male starts checked, so gender is set from the male button's label at startup.
        rbmale.setChecked(true);
        if (rbmale.isChecked()) {
            gender = rbmale.getText().toString();
        }

        if (rbfemale.isChecked()) {
            gender = rbfemale.getText().toString();
        }

        // Taps on both tabs, submit, the date field and the back arrow are all routed to onClick
        // below.
        lnCustomer.setOnClickListener(this);
        lnSubContractor.setOnClickListener(this);
        txSubmit.setOnClickListener(this);
        edAddress.setOnClickListener(this);
        // Suggestions come from GooglePlacesAutocompleteAdapter with list_item rows; the item
        // click listener below relies on that adapter's resultListId.
        edAddress.setAdapter(new com.drarivia.shiftercleaning.Adapter.GooglePlacesAutocompleteAdapter(this, R.layout.list_item));

        edFirstName.setOnFocusChangeListener(this);
        edLastName.setOnFocusChangeListener(this);
        edEmail.setOnFocusChangeListener(this);
        edAddress.setOnFocusChangeListener(this);
        edZipcode.setOnFocusChangeListener(this);
        edContactNo.setOnFocusChangeListener(this);
        edPassword.setOnFocusChangeListener(this);
        edconfirm_password.setOnFocusChangeListener(this);
        txDOB.setOnFocusChangeListener(this);
        txDOB.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
        // Ticking the box marks agreement and opens ShowWebView each time; unticking sets "No",
        // which makes validation stop with an alert.
        ckTeamCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkagree = "yes";
                    callService();
                } else {
                    checkagree = "No";
                }
            }

        });

        edAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The place id is taken from the adapter's static resultListId at the clicked
                // position, so that list has to line up with the suggestions on screen.
                String placeId = GooglePlacesAutocompleteAdapter.resultListId.get(position).toString();

                String url = "https://maps.googleapis.com/maps/api/place/details/json?" + "placeid=" + placeId + "&key=YOUR_PLACES_API_KEY";
                // The details request runs in an AsyncTask because Android does not allow network
                // calls on the main thread; it returns nothing, since serviceArrive stores its
                // result in lati and longi.
                new AsyncTask<Void, Void, String>() {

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

                    protected void onPostExecute(String result) {

                    }
                }.execute();
                // This log runs right after execute, before the background lookup has finished.
                Log.e(" place id", GooglePlacesAutocompleteAdapter.resultListId.get(position).toString());

            }
        });


    }

    /**
     * Reads the whole HTTP reply into jsonResults, then pulls result.geometry.location out of it;
     * it runs on the AsyncTask's worker thread.
     */
    private void serviceArrive(String url1) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {

            URL url = new URL(url1);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            Log.e("url", "" + url);

            // Load the results into a StringBuilder
            int read;
            // The reply is read in 1024-char chunks; append(buff, 0, read) copies only the
            // characters filled by this read, so a short last chunk adds no stale data.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("EXC", "Error processing Places API URL", e);
        } catch (IOException e) {
            Log.e("EXC", "Error connecting to Places API", e);
        } finally {
            // disconnect sits in finally, so the connection is released after success and after
            // either caught exception.
            if (conn != null) {
                conn.disconnect();
            }
        }


        // When the reply cannot be parsed or lacks result.geometry.location, the JSONException is
        // caught silently and lati and longi are not updated from it.
        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString()).getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
            // getString hands numeric values back as text, so a lat of 45.5 is stored as "45.5".
            lati = jsonObj.getString("lat");
            longi = jsonObj.getString("lng");
        } catch (JSONException e) {

        }
    }

    /**
     * Opens ShowWebView; it is called each time the agreement box becomes ticked.
     */
    private void callService() {
        Intent in = new Intent(Register.this, ShowWebView.class);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txSubmit:
                Drawer.flag = 1;
                // Both account types send the same fields and differ only in endpoint and tag:
                // REQ_REGISTER goes to customer-signup, REQ_SUBREGISTER to cleaner-signup.
                if (shift_flag == 0) {
                    boolean res = validation();
                    if (res == true) {
                        Log.e("inside--->", "yes");
                        // Keys are read from string resources, so the server field names live in
                        // the resource files; every text value is trimmed before it is sent.
                        JSONObject postParam = new JSONObject();
                        try {
                            postParam.put(getResources().getString(R.string.key_firstname), edFirstName.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_lastname), edLastName.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_email), edEmail.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_zipcode), edZipcode.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_email), edEmail.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_password), edPassword.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_contactno), edContactNo.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_address), edAddress.getText().toString().trim());
                            postParam.put(getResources().getString(R.string.key_latitute), lati);
                            postParam.put(getResources().getString(R.string.key_longitude), longi);
                            // The request is made only with a connection; otherwise an alert is
                            // shown and nothing is posted. An exception while building the payload
                            // is printed and the tap ends there.
                            if (Constant.isConnectingToInternet(this)) {
                                // REQ_REGISTER is passed as the tag, and onServiceResponse
                                // switches on the same constant to handle the reply.
                                new Retrofit2(this, this, postParam, Constant.REQ_REGISTER, "https://service.example/Api/customer-signup", "3").callService(true);
                            } else {
                                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (shift_flag == 1) {
                    boolean res = validation();
                    if (res == true) {
                        JSONObject postparam = new JSONObject();
                        try {
                            postparam.put(getResources().getString(R.string.key_firstname), edFirstName.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_lastname), edLastName.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_email), edEmail.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_zipcode), edZipcode.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_email), edEmail.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_password), edPassword.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_contactno), edContactNo.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_address), edAddress.getText().toString().trim());
                            postparam.put(getResources().getString(R.string.key_latitute), lati);
                            postparam.put(getResources().getString(R.string.key_longitude), longi);
                            if (Constant.isConnectingToInternet(this)) {
                                Log.e("connect--->", "yes");
                                // REQ_SUBREGISTER tags this request so that its reply starts the
                                // add-device step in onServiceResponse.
                                new Retrofit2(this, this, postparam, Constant.REQ_SUBREGISTER, "https://service.example/Api/cleaner-signup", "3").callService(true);
                            } else {
                                Log.e("connect--->", "no");
                                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;

            case R.id.txDOB:
                date();
                break;

            // Customer tab: colours customerView with the primary colour and clears
            // contractorView; the date-of-birth and gender rows are hidden on both tabs.
            case R.id.lnCustomer:
                shift_flag = 0;
                customerView.setBackground(getResources().getDrawable(R.color.colorPrimary));
                contractorView.setBackground(getResources().getDrawable(R.color.white));
                txDOB.setVisibility(View.GONE);
                lnGender.setVisibility(View.GONE);
                break;

            // The subcontractor tab mirrors the customer tab, with the colours swapped and
            // shift_flag set to 1.
            case R.id.lnSubContractor:
                shift_flag = 1;
                customerView.setBackground(getResources().getDrawable(R.color.white));
                contractorView.setBackground(getResources().getDrawable(R.color.colorPrimary));
                txDOB.setVisibility(View.GONE);
                lnGender.setVisibility(View.GONE);
                break;
            // The back arrow starts AfterSplash as a new activity rather than finishing this one.
            case R.id.ivarrow:
                Intent intent = new Intent(Register.this, AfterSplash.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Opens a date picker preset to today and writes the picked date into txDOB as yyyy-MM-dd.
     */
    private void date() {


        Calendar newCalendar = Calendar.getInstance();
        Date curDate = new Date();
        dateFormatter.format(curDate);


        datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month, so it is set as is; picking day
                // 5 of month index 2 gives text ending in "-03-05".
                newDate.set(year, monthOfYear, dayOfMonth);
                txDOB.setText(dateFormatter.format(newDate.getTime()));


            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        datePickerDialog.show();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edFirstName:
                if (hasFocus) {
                    edFirstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_name, 0);
                } else {
                    edFirstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.first_name, 0);
                }
                break;

            case R.id.edLastName:
                if (hasFocus) {
                    edLastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_name, 0);
                } else {
                    edLastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.first_name, 0);
                }
                break;
            case R.id.edEmail:

                if (hasFocus) {
                    edEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_email, 0);
                } else {
                    edEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.email, 0);
                }
                break;


            case R.id.edAddress:

                if (hasFocus) {
                    edAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_address, 0);
                } else {
                    edAddress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address, 0);
                }
                break;
            case R.id.edZipcode:

                if (hasFocus) {
                    edZipcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_zipcode, 0);
                } else {
                    edZipcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zipcode, 0);

                }
                break;

            case R.id.edContactNo:
                if (hasFocus) {
                    edContactNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_contact, 0);
                } else {
                    edContactNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contact, 0);
                }
                break;

            case R.id.edPassword:
                if (hasFocus) {
                    edPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_password, 0);
                } else {
                    edPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password, 0);
                }
                break;

            case R.id.edconfirm_password:
                if (hasFocus) {
                    edconfirm_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_password, 0);
                } else {
                    edconfirm_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password, 0);
                }

                break;

            case R.id.txDOB:
                Log.e("inside--.", "yes");
                if (hasFocus) {
                    txDOB.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dob, 0);
                } else {
                    txDOB.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_dob, 0);
                }
                break;
        }
    }


    /**
     * Checks the fields top to bottom and stops at the first failure, putting an error on that
     * field alone, or an alert for the agreement; it returns true only when every check passes.
     */
    private boolean validation() {
        boolean isvalid = false;
        // The matchers use trimmed text while the empty checks use raw text, so a name of only
        // spaces is not empty but fails the letters check and gets text_validation.
        matcher = p1.matcher(edFirstName.getText().toString().trim());
        matcher2 = p1.matcher(edLastName.getText().toString().trim());
        if (edFirstName.getText().toString().isEmpty()) {
            edFirstName.setError(getResources().getString(R.string.firstname));
        } else if (!matcher.matches()) {
            edFirstName.setError(getResources().getString(R.string.text_validation));
        } else if (edLastName.getText().toString().isEmpty()) {
            edLastName.setError(getResources().getString(R.string.lastname));
        } else if (!matcher2.matches()) {
            edLastName.setError(getResources().getString(R.string.text_validation));
        } else if (edEmail.getText().toString().isEmpty()) {
            edEmail.setError(getResources().getString(R.string.valid_email));
        } else if (edAddress.getText().toString().isEmpty()) {
            edAddress.setError(getResources().getString(R.string.valid_address));
        } else if (edZipcode.getText().toString().isEmpty()) {
            edZipcode.setError(getResources().getString(R.string.validation_zipcode));
        } else if (!edZipcode.getText().toString().matches(postal)) {
            edZipcode.setError(getResources().getString(R.string.validation_correct_zipcode));
        } else if (edContactNo.getText().toString().isEmpty()) {
            edContactNo.setError(getResources().getString(R.string.valid_contact_number));
        } else if (edContactNo.getText().toString().length() != 10) {
            edContactNo.setError(getResources().getString(R.string.valid_contact_no));
        } else if (edPassword.getText().toString().isEmpty()) {
            edPassword.setError(getResources().getString(R.string.valid_pass));
        } else if (!edPassword.getText().toString().matches(PASSWORD_PATTERN.toString())) {
            edPassword.setError(getResources().getString(R.string.validation_password));
        } else if (edconfirm_password.getText().toString().isEmpty()) {
            edconfirm_password.setError(getResources().getString(R.string.valid_con_pass));
        } else if (!edconfirm_password.getText().toString().equals(edPassword.getText().toString())) {
            edconfirm_password.setError(getResources().getString(R.string.same_password));
        } else if (checkagree.equalsIgnoreCase("no")) {
            Constant.alertDialog(this, "Please agree this teams & Conditions");
        } else {
            isvalid = true;
        }

        return isvalid;
    }

    @Override
    public void onServiceResponse(int tag, Response<PostResponse> results) {
        switch (tag) {
            case Constant.REQ_REGISTER:
                // On success the customer goes straight to Congratualtion with the reply message;
                // no device registration is made for this account type.
                if (results.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(results.body().getResult().toString());
                        Log.e("sign in--->", "yes");
                        int status = jsonObject.getInt("result");
                        String message = jsonObject.getString("message");
                        Log.e("status--->", status + " message-->" + message);

                        if (status == 1) {
                            Intent intent = new Intent(Register.this, Congratualtion.class);
                            intent.putExtra("message", message);
                            startActivity(intent);

                        } else {
                            Constant.alertDialog(this, message);
                        }
                    } catch (Exception e) {
                        // A parse error or a missing key is only printed, so no screen or alert
                        // follows.
                        e.printStackTrace();
                    }

                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }

                break;

            case Constant.REQ_SUBREGISTER:
                if (results.isSuccessful()) {
                    try {
                        JSONObject jsonObj = new JSONObject(results.body().getResult().toString());
                        int status = jsonObj.getInt("result");
                        // Stored in the field, not a local, because the REQ_ADD_DEVICE branch
                        // reads it later to fill Congratualtion.
                        message = jsonObj.getString("message");
                        if (status == 1) {
                            // A successful subcontractor signup chains a device registration built
                            // from the new user's data.id, device_type "1" and the TOKEN saved in
                            // App.getIdPref(), which falls back to "" when none is stored.
                            SharedPreferences param2 = App.getIdPref();
                            final String tokenkey = param2.getString("TOKEN", "");
                            Log.e("tokenkey--->", tokenkey);
                            JSONObject postParam = new JSONObject();
                            try {
                                // The user id comes from the signup reply. The ANDROID_ID is
                                // sent as the device's unique id.
                                postParam.put("user_id", jsonObj.getJSONObject("data").getString("id"));
                                postParam.put("device_unique_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                postParam.put("device_type", "1");
                                postParam.put("device_id", tokenkey);
                                Log.e("my params", postParam.toString());
                                if (Constant.isConnectingToInternet(this)) {
                                    new Retrofit2(this,this,postParam, Constant.REQ_ADD_DEVICE, "https://service.example/Api/add-device", "3").callService(true);
                                } else {
                                    Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Constant.alertDialog(this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

            // Reached after the REQ_SUBREGISTER chain; either status opens Congratualtion with the
            // signup message kept from the previous reply.
            case Constant.REQ_ADD_DEVICE:
                if (!results.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    // The break inside the if ends the case early, so the parse below runs only
                    // for a successful reply.
                    break;
                }
                try {
                    JSONObject object = new JSONObject(results.body().getResult().toString());
                    int status = object.getInt("result");
                    if (status == 1) {
                        Intent intent = new Intent(Register.this, Congratualtion.class);
                        intent.putExtra("message", message);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(Register.this, Congratualtion.class);
                        intent.putExtra("message", message);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


        }
    }
}
