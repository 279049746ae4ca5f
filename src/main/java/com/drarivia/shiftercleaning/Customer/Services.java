/*
 * Lists nearby cleaners around the device's location and lets the customer narrow that list by
 * name, star rating, chosen services or a picked place. A GpsTracker fix feeds callservice, which
 * posts a contractor-list request. onServiceResponse fills the RecyclerView from the reply, then
 * clears every filter and both coordinates. The filter icon first fetches the service catalogue,
 * and only that reply builds and shows the filter dialog with one checkbox per service. latitude,
 * longitude, rating, service1 and array are shared state, written by the dialog, the place-lookup
 * worker thread and the response handler.
 */
package com.drarivia.shiftercleaning.Customer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivia.shiftercleaning.Adapter.GooglePlacesAutocompleteAdapter;
import com.drarivia.shiftercleaning.Adapter.ServicesAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Model.ContractorList;
import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.GpsTracker;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements RetrofitResponse so both requests it sends report back to onServiceResponse, told
 * apart by request code.
 */
public class Services extends Drawer implements View.OnClickListener, RetrofitResponse {

    RecyclerView recyclerView;
    TextView txName;
    EditText EdName;
    TextView txDone;
    ImageView imgfilter, ivSearch;
    ArrayList<ContractorList> contractorListArrayList;
    TextView txData;
    ServicesAdapter adapter;
    ArrayList<ServiceModel> arrayList;
    CheckBox checkBox;
    LinearLayout linear_main, linear1;
    /**
     * Ids of the ticked service checkboxes as strings, in tick order; Done joins them into
     * service1.
     */
    private ArrayList<String> array;
    RatingBar ratingBar;
    Dialog alert;
    /**
     * Most recent place-details task, kept across dialogs; Done checks its status to decide
     * whether to search at once or leave the search to the task's onPostExecute.
     */
    AsyncTask<Void, Void, String> placeLookup;
    ImageView bell_notification;
    AutoCompleteTextView edAddress;
    /**
     * Filter values read by callservice; an empty string means that filter is left out of the
     * request.
     */
    String name = "", service1 = "", rating = "", address = "";
    /**
     * Search centre. Both at 0.0 is read as no location yet, which makes callservice ask
     * GpsTracker instead of sending.
     */
    double latitude, longitude;
    GpsTracker gpsTracker;
    int deviceWidth;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listof_subcontractor);

        findId();
    }

    /**
     * Binds the views and creates the lists, then starts the first location lookup. That lookup
     * may already send a search before the adapter and click listeners below are set up.
     */
    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.resend_view);
        txName = (TextView) findViewById(R.id.txName);
        EdName = (EditText) findViewById(R.id.EdName);
        txData = (TextView) findViewById(R.id.txData);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        imgfilter = (ImageView) findViewById(R.id.imgfilter);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        bell_notification = (ImageView) findViewById(R.id.bell_notification);

        contractorListArrayList = new ArrayList<>();
        arrayList = new ArrayList<>();
        array = new ArrayList<>();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        getLocation();

        int deviceWidth = displayMetrics.widthPixels;
        // customer_flag, home and service come from Drawer; a flag of 1 marks this screen as the
        // Home entry, and any other value as Services.
        if (customer_flag == 1) {
            txName.setText("Home");
            home.setChecked(true);
        } else {
            service.setChecked(true);
            txName.setText("Services");
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // adapter is still null at this point; a ServicesAdapter is attached only when a
        // contractor list arrives.
        recyclerView.setAdapter(adapter);
        setClickLisner();

    }

    /**
     * Sends the contractor search with the current filters. Without coordinates it sends nothing
     * itself and calls getLocation, which calls back into this method once GpsTracker gives a
     * non-zero fix. If no fix comes, no request is made.
     */
    private void callservice() {
        JSONObject postParam = new JSONObject();
        try {
            if (latitude == 0.0 && longitude == 0.0) {
                getLocation();
            } else {
                postParam.put(getResources().getString(R.string.key_latitute), String.valueOf(latitude));
                postParam.put(getResources().getString(R.string.key_longitude), String.valueOf(longitude));
                // String.valueOf of a zero float rating is "0.0", and "" before any filter, so an
                // unset star rating adds no rating key.
                if (!rating.equals("0.0") && !rating.equals("")) {
                    postParam.put(getResources().getString(R.string.key_rating), String.valueOf(rating));
                }
                if (!service1.equals("")) {
                    postParam.put(getResources().getString(R.string.key_service), service1);
                }
                // The name box is read directly, so text typed there is also sent when the search
                // starts from the filter dialog's Done.
                if (!EdName.getText().toString().equals("")) {
                    postParam.put(getResources().getString(R.string.key_name), EdName.getText().toString());
                }
                if (Constant.isConnectingToInternet(Services.this)) {
                    // The reply comes back to onServiceResponse under REQ_CONTRACTOR_LIST.
                    new Retrofit2(Services.this, Services.this, postParam, Constant.REQ_CONTRACTOR_LIST, "https://api.example/Api/latlng-cleaner", "3").callService(true);
                } else {
                    Constant.alertDialog(Services.this, getResources().getString(R.string.check_connection));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a fix from a new GpsTracker into the shared coordinates and searches when both are
     * non-zero. When no location can be had, it shows the tracker's settings prompt and leaves the
     * coordinates as they were.
     */
    public void getLocation() {
        gpsTracker = new GpsTracker(Services.this);
        if (gpsTracker.canGetLocation()) {
            longitude = gpsTracker.getLongitude();
            latitude = gpsTracker.getLatitude();
            if (latitude != 0.0 && longitude != 0.0) {
                callservice();
            }
            // The reverse geocode runs after the search has already been sent, and it only shows
            // the first match's postal code in a toast. Any geocoder error is caught and ignored.
            try {
                Geocoder geocoder = new Geocoder(Services.this, Locale.getDefault());
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                if (addressList.size() > 0) {
                    String postalCode = addressList.get(0).getPostalCode();
                    Toast.makeText(gpsTracker, "date-->" + postalCode, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void setClickLisner() {
        imgfilter.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    /**
     * Search needs a typed name. The filter icon only requests the service catalogue, and the
     * dialog appears when that reply comes in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                Constant.hideKeyboard(Services.this, v);
                if (EdName.getText().toString().equals("")) {
                    Constant.alertDialog(Services.this, "Please enter name");
                } else {
                    callservice();
                }
                break;
            case R.id.imgfilter:
                callServiceName();
                break;
        }

    }

    /**
     * Requests the service catalogue. The reply, handled under REQ_SERVICES_LIST, builds the
     * filter dialog and its checkboxes.
     */
    private void callServiceName() {
        if (Constant.isConnectingToInternet(Services.this)) {
            new Retrofit2(Services.this, Services.this, Constant.REQ_SERVICES_LIST,
                    "https://api.example/Api/listServices").callService(true);
        } else {
            Constant.alertDialog(Services.this, getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Builds and shows the filter dialog: a star rating, a place autocomplete box and an empty
     * container for service checkboxes, which onServiceResponse fills right after this returns.
     * Done copies the dialog's choices into rating, service1 and address and then searches, unless
     * a place lookup is still running.
     */
    void alert() {
        // The new dialog's boxes start unchecked, so no earlier choice stays in array.
        array.clear();
        alert = new Dialog(this);
        alert.setContentView(R.layout.alert_dialoge);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingBar = (RatingBar) alert.findViewById(R.id.rating);
        linear1 = (LinearLayout) alert.findViewById(R.id.linear_list);
        edAddress = (AutoCompleteTextView) alert.findViewById(R.id.edAddress);
        edAddress.setOnClickListener(this);
        // resultListId from the autocomplete adapter is read by suggestion position to get the
        // place id of the tapped entry.
        edAddress.setAdapter(new GooglePlacesAutocompleteAdapter(Services.this, R.layout.list_item));
        edAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String placeId = GooglePlacesAutocompleteAdapter.resultListId.get(position).toString();
                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeId + "&key=YOUR_API_KEY";
                // Place details are fetched off the main thread. serviceArrive writes the result
                // straight into latitude and longitude; if Done was tapped meanwhile, onPostExecute
                // runs the search that Done held back.
                placeLookup = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        try {
                            serviceArrive(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // If the dialog is still showing, Done has not been tapped yet. When it is
                        // tapped later, Done finds this task finished and runs the search itself.
                        if (!alert.isShowing()) {
                            callservice();
                        }
                    }
                }.execute();
                Log.e(" place id", GooglePlacesAutocompleteAdapter.resultListId.get(position).toString());
            }
        });
        txDone = (TextView) alert.findViewById(R.id.txDone);
        // Index 2 of a RatingBar's progress LayerDrawable is the filled-star layer, and only that
        // layer is tinted.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.rgb(251, 145, 42), PorterDuff.Mode.SRC_ATOP);
        // Reads the fresh bar's starting value, so a rating chosen in an earlier dialog is
        // replaced even if Done is never pressed.
        rating = String.valueOf(ratingBar.getRating());
        alert.getWindow().getAttributes().gravity = 13;
        alert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.show();
        txDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                rating = String.valueOf(ratingBar.getRating());

                // Rebuilds service1 from every checked id, each followed by ", ".
                service1 = "";
                for (int x = 0; x < array.size(); x++) {
                    service1 = service1 + array.get(x) + ", ";
                }
                address = edAddress.getText().toString();
                // With no lookup started, or one already finished (even from an earlier dialog),
                // the coordinates are final and the search runs now. A lookup still running
                // searches from its own onPostExecute instead, because the dialog is already
                // dismissed by then.
                if (placeLookup == null || placeLookup.getStatus() == AsyncTask.Status.FINISHED) {
                    callservice();
                }

            }
        });
    }

    // Fetches place details and stores the place's coordinates as the search location.
    private void serviceArrive(String url) {

        // Runs on the AsyncTask's worker thread. The whole body is read in 1024-char chunks, and
        // the connection is closed in finally even if reading fails. A failed request leaves
        // jsonResults empty, so the parse below throws JSONException and the coordinates keep
        // their old values. A reply without result.geometry.location has the same outcome.
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();

            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            Log.e("url", url1.getHost() + url1.getPath());
            int read;

            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("EXC", "Error processing Places API URL", e);

        } catch (IOException e) {
            Log.e("EXC", "Error connecting to Places API", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonResults.toString());
            JSONObject result = jsonObject.getJSONObject("result");
            JSONObject geometry = result.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            // getString also returns numeric JSON values as text, so a lat of 51.5 is read as
            // "51.5" and parsed back to 51.5.
            latitude = Double.parseDouble(location.getString("lat"));
            longitude = Double.parseDouble(location.getString("lng"));
        } catch (JSONException e) {
        }
    }

    /**
     * Drawer's handler runs first, then the reply is routed by request code.
     */
    @Override
        public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {
            case Constant.REQ_SERVICES_LIST:
                if (response.isSuccessful()) {
                    arrayList.clear();
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        // alert() runs before the status check, so the dialog opens even when
                        // status is not 1 and has no checkboxes. It also has to come before the
                        // loop, because it creates linear1, the container the checkboxes are added
                        // to.
                        alert();
                        if (status == 1) {
                            JSONArray data = result.getJSONArray("data");
                            for (int x = 0; x < data.length(); x++) {
                                ServiceModel serviceModel = new ServiceModel();
                                JSONObject object = data.getJSONObject(x);
                                serviceModel.setId(object.getString("id"));
                                serviceModel.setService_name(object.getString("service_name"));
                                arrayList.add(serviceModel);
                            }
                            for (int j = 0; j < arrayList.size(); j++) {
                                checkBox = new CheckBox(this);
                                // The service id becomes the checkbox's view id, so every id has
                                // to be an integer string. getOnClickDoSomething reads it back to
                                // record the selection.
                                checkBox.setId(Integer.parseInt(arrayList.get(j).getId()));
                                checkBox.setText(arrayList.get(j).getService_name());
                                checkBox.setTextColor(getResources().getColor(R.color.textcolor));
                                checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                                checkBox.setOnClickListener(getOnClickDoSomething(checkBox));
                                linear1.addView(checkBox);

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(Services.this, getResources().getString(R.string.try_again));
                }

                break;
            case Constant.REQ_CONTRACTOR_LIST:
                if (response.isSuccessful()) {
                    Log.e("response>>", response.body().getResult().toString());
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        // The old results are dropped before status is checked, so a reply with a
                        // non-1 status still empties the list.
                        contractorListArrayList.clear();
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("data--->", "" + status + " message-->" + message);
                        // Once the status and message parse, both coordinates drop to 0.0, so the
                        // next callservice fetches a fresh GPS fix and a place picked in the
                        // dialog is used for one search only. The filters and the name box are
                        // cleared as well, whatever the status.
                        latitude = 0.0;
                        longitude = 0.0;
                        Log.e("inside status--->", "" + latitude + " longi-->" + longitude);
                        array.clear();
                        rating = "";
                        service1 = "";
                        EdName.setText("");
                        if (status == 1) {
                            txData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            EdName.setText("");
                            JSONArray data = result.getJSONArray("data");
                            for (int x = 0; x < data.length(); x++) {
                                JSONObject object = data.getJSONObject(x);
                                ContractorList contractorList = new ContractorList();
                                contractorList.setId(object.getString("id"));
                                contractorList.setAddress(object.getString("address"));
                                contractorList.setFirstname(object.getString("firstname"));
                                contractorList.setLastname(object.getString("lastname"));
                                contractorList.setMobile_number(object.getString("mobile_number"));
                                contractorList.setAverage_rating(object.getString("average_rating"));
                                contractorList.setUser_image(object.getString("user_image"));
                                JSONArray cleanerservic = object.getJSONArray("cleanerservice");
                                String services = "";
                                Log.e("lenght-->", "" + cleanerservic.length());
                                // Each contractor's service names are joined with a trailing
                                // comma: two services named Deep and Window give "Deep,Window,".
                                for (int y = 0; y < cleanerservic.length(); y++) {
                                    JSONObject obj = cleanerservic.getJSONObject(y);
                                    JSONObject service = obj.getJSONObject("service");
                                    services = services + service.getString("service_name") + ",";
                                }
                                Log.e("service--->", services);
                                contractorList.setService_name(services);

                                contractorListArrayList.add(contractorList);
                            }
                            // A new adapter wraps the refilled list on every successful reply,
                            // which also covers the first reply, when no adapter exists yet.
                            adapter = new ServicesAdapter(contractorListArrayList, this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Any status other than 1 shows the server's message in place of the
                            // list.
                            txData.setVisibility(View.VISIBLE);
                            txData.setText(message);
                            recyclerView.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(Services.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

    /**
     * Keeps array in step with one checkbox. A tick adds its id, and an untick removes the first
     * matching string. Ticking ids 5 and then 3 gives ["5","3"], so Done builds service1 as "5, 3,
     * ".
     */
    private View.OnClickListener getOnClickDoSomething(final CheckBox checkBox) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkBox.isChecked()) {
                    Log.e("selectecdId", "" + checkBox.getId());
                    array.add(String.valueOf(checkBox.getId()));
                }
                if (!checkBox.isChecked()) {
                    Log.e("selectecdId", "" + checkBox.getId());
                    array.remove(String.valueOf(checkBox.getId()));
                }
            }
        };
    }

}
