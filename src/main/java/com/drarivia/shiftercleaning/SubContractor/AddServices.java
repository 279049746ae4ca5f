/*
 * Lets the stored user add one service with a chosen set of plans, a description and an on/off
 * status. On creation it asks the server for services not yet selected. That reply fills the
 * service spinner and installs a listener that records service_id and requests the plans for the
 * chosen service. The plan reply fills subArraylist, which the spinChoseOfThem dialog turns into
 * checkboxes; their clicks keep the parallel lists array (ids) and arrayPlanName (names) in step,
 * and OK joins them into plan_id and plan_name. Submit validates the form, posts everything, and
 * on success sets Drawer.flag and moves to RecentBookings.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddServices extends Drawer implements AdapterView.OnItemSelectedListener, View.OnClickListener, RetrofitResponse {
    Spinner spService, spStatus;
    EditText edQuery;
    TextView txSubmit, txName;
    private ImageView ivarrow;
    TextView spinChoseOfThem;
    /**
     * Joined plan names and ids written by the plan dialog's OK button and cleared when the
     * service changes; validation refuses to submit while plan_id is empty.
     */
    String plan_name = "", plan_id = "";
    String service_id, service_id_sublist;
    ArrayList<ServiceModel> files = new ArrayList<>();
    /**
     * Sent as the status value: "1" for "On", "0" for "Off"; it starts at "1" because "On" is the
     * first entry of the status spinner.
     */
    String status_id = "1";
    String extra_select_id = "";
    AlertDialog alertDialog;
    CheckBox checkBox;
    LinearLayout lnLayer;
    /**
     * arrayList holds the services in spinner order without the "Select Service" header, so
     * spinner position p maps to index p-1; subArraylist holds the plans of the current service.
     */
    ArrayList<ServiceModel> arrayList, subArraylist;
    ArrayList<String> list, booklist;
    /**
     * Parallel lists: entry x of array is the id and entry x of arrayPlanName the name of the same
     * checked plan, added and removed together by the checkbox listener.
     */
    private ArrayList<String> array, arrayPlanName;
    ArrayAdapter<String> sublist, defualt;
    private String[] choice = {"Choose one of Them"};
    String[] status = {"On", "Off"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_services);
        spService = (Spinner) findViewById(R.id.spService);
        spinChoseOfThem= (TextView) findViewById(R.id.spinChoseOfThem);
        spStatus = (Spinner) findViewById(R.id.spStatus);
        edQuery = (EditText) findViewById(R.id.edQuery);
        txSubmit = (TextView) findViewById(R.id.txSubmit);
        txName = (TextView) findViewById(R.id.txName);
        txName.setText(R.string.addservices);

        txSubmit.setOnClickListener(this);
        array = new ArrayList<String>();
        add_services.setChecked(true);
        arrayPlanName = new ArrayList<String>();
        list = new ArrayList<String>();
        subArraylist = new ArrayList<ServiceModel>();
        list = new ArrayList<String>();
        arrayList = new ArrayList<ServiceModel>();
        sublist = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        defualt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        spService.setOnItemSelectedListener(this);
        spStatus.setOnItemSelectedListener(this);
        spinChoseOfThem.setOnClickListener(this);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(statusAdapter);
        // Replaces the activity-level listener set just above for spStatus and maps the chosen
        // label to status_id.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spStatus.getSelectedItem().equals("On")) {
                    status_id = "1";
                }
                if (spStatus.getSelectedItem().equals("Off")) {
                    status_id = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs last so that the reply finds every list and adapter already created.
        callService();
    }

    /**
     * Posts the stored user id under the contractor key to fetch services not yet chosen; the
     * reply comes back to onServiceResponse as REQ_UNSELECTED_SERVICE. Without a connection only
     * an alert is shown and the service spinner stays empty.
     */
    private void callService() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_contractora_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(AddServices.this, AddServices.this, postParam, Constant.REQ_UNSELECTED_SERVICE, "https://api-host.example/Api/unselect-services", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txSubmit:
                // The service is posted only when every check in validtion passes; otherwise that
                // method has already shown the reason.
                if (validtion()) {
                    AddServiceList();

                }
                break;
            case R.id.spinChoseOfThem:
                // The plan dialog opens only once the current service's plans have arrived;
                // otherwise any committed plan text is cleared and the user is asked to pick a
                // service first.
                if (subArraylist.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddServices.this);
                    // Back and outside taps are ignored, so OK is the only way to close the
                    // dialog, and closing always rewrites plan_id.
                    builder.setCancelable(false);
                    // A fresh layout is inflated on each opening, so the checkboxes are rebuilt
                    // from subArraylist every time and earlier ones are not reused.
                    View view = LayoutInflater.from(AddServices.this).inflate(R.layout.multiselection, null);
                    builder.setView(view);

                    lnLayer = (LinearLayout) view.findViewById(R.id.lnLayer);
                    TextView txOk = (TextView) view.findViewById(R.id.txOk);
                    for (int j = 0; j < subArraylist.size(); j++) {
                        checkBox = new CheckBox(this);
                        // The plan id doubles as the view id, so it must parse as an int; a
                        // non-numeric id throws NumberFormatException here. The click listener
                        // later reads it back with getId() to store in array.
                        checkBox.setId(Integer.parseInt(subArraylist.get(j).getId()));
                        checkBox.setText(subArraylist.get(j).getService_name());
                        checkBox.setTextColor(getResources().getColor(R.color.textcolor));
                        checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textcolor)));
                        checkBox.setOnClickListener(getOnClickDoSomething(checkBox));
                        lnLayer.addView(checkBox);
                        // Re-check plans that were already selected
                        for (int x = 0; x < array.size(); x++) {
                            // Matching uses the displayed plan name, not the id, because names are
                            // what arrayPlanName keeps.
                            if (arrayPlanName.get(x).equals(checkBox.getText().toString())) {
                                checkBox.setChecked(true);
                            }
                        }

                    }

                    txOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both strings are rebuilt from scratch so unchecked plans disappear
                            // from them.
                            plan_name = "";
                            plan_id = "";

                            for (int x = 0; x < array.size(); x++) {
                                // Example: checked plans 4 "Basic" and 9 "Deep" give plan_name
                                // "Basic, Deep, " and plan_id "4,9,", trailing separators
                                // included; with nothing checked both stay "", which validation
                                // then rejects.
                                plan_name = plan_name + arrayPlanName.get(x).toString() + ", ";
                                plan_id = plan_id + array.get(x).toString() + ",";
                            }

                            spinChoseOfThem.setText(plan_name);
                            alertDialog.dismiss();
                        }
                    });

                    // Kept in a field because the OK listener, created before the dialog exists,
                    // dismisses it through this field.
                    alertDialog = builder.create();

                    alertDialog.show();
                } else {
                    plan_name = "";
                    plan_id = "";
                    spinChoseOfThem.setText(plan_name);
                    Constant.alertDialog(AddServices.this,"please select service type");
                }
                break;
        }
    }

    /**
     * Posts the user id, service_id, the joined plan_id, the description text and status_id; the
     * reply is handled under REQ_ADDSERVICS.
     */
    private void AddServiceList() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_book_userid), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_service_id), service_id);
            postParam.put(getResources().getString(R.string.key_plan_id), plan_id);
            postParam.put(getResources().getString(R.string.key_description), edQuery.getText().toString());
            postParam.put(getResources().getString(R.string.key_status), status_id);
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(AddServices.this, AddServices.this, postParam, Constant.REQ_ADDSERVICS, "https://api-host.example/Api/add-service", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks run in order and only the first failure is shown: a real service, committed plans, a
     * status, then a non-empty description. Returns true only when every check passes.
     */
    private boolean validtion() {
        boolean valid = false;
        // A null selection covers the time before the service list has loaded.
        if (spService.getSelectedItem() == null || spService.getSelectedItem().toString().equals("Select Service")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_select_service));
        } else if (plan_id.equals("")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_plan));
        } else if (spStatus.getSelectedItem().toString().equals("Status")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_status));

        } else if (edQuery.getText().toString().equals("")) {
            Constant.alertDialog(this, getResources().getString(R.string.query));

        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // The Drawer's own handling runs before the cases below for every request code.
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {
            // Plan reply for the selected service: old plans are cleared before parsing so another
            // service's plans never linger. Only result 1 fills the lists from data entries of id
            // and subservice_name; any other result leaves them empty, so the plan dialog will not
            // open.
            case Constant.REQ_CHOSEONEOFTHEM:
                if (response.isSuccessful()) {
                    subArraylist.clear();
                    sublist.clear();
                    sublist.add("Please select plan");
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        if (status == 1) {
                            JSONArray data = result.getJSONArray("data");

                            for (int x = 0; x < data.length(); x++) {
                                ServiceModel serviceModel = new ServiceModel();

                                JSONObject object = data.getJSONObject(x);

                                serviceModel.setId(object.getString("id"));
                                serviceModel.setService_name(object.getString("subservice_name"));
                                sublist.add(object.getString("subservice_name"));
                                subArraylist.add(serviceModel);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(AddServices.this, getResources().getString(R.string.try_again));
                }
                break;

            // Add reply: result 1 sets Drawer.flag to 1 and shows the server message with a move
            // to RecentBookings; any other result shows that message alone.
            case Constant.REQ_ADDSERVICS:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        if (status == 1) {
                            Drawer.flag = 1;
                            Constant.alertWithIntent(AddServices.this, message, RecentBookings.class);

                        } else {
                            Constant.alertDialog(AddServices.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }

                break;
            // Service list reply: the lists are cleared first, so a repeated call does not
            // duplicate entries.
            case Constant.REQ_UNSELECTED_SERVICE:

                if (response.isSuccessful()) {
                    list.clear();
                    arrayList.clear();
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");

                        if (status == 1) {
                            JSONArray data = result.getJSONArray("data");
                            // The header at index 0 is why the listener below subtracts 1 from the
                            // spinner position.
                            list.add(0, "Select Service");
                            for (int x = 0; x < data.length(); x++) {
                                ServiceModel serviceModel = new ServiceModel();
                                JSONObject object = data.getJSONObject(x);
                                serviceModel.setId(object.getString("id"));
                                serviceModel.setService_name(object.getString("service_name"));
                                list.add(object.getString("service_name"));
                                arrayList.add(serviceModel);
                                // The adapter wraps list itself, so spinner positions stay aligned
                                // with arrayList shifted by one.
                                spService.setAdapter(new ArrayAdapter(AddServices.this, android.R.layout.simple_spinner_item, list));

                                spService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        // Returning to the header clears the loaded plans but
                                        // keeps array and arrayPlanName.
                                        if (spService.getSelectedItem().equals("Select Service")) {
                                            subArraylist.clear();
                                            sublist.clear();
                                        }
                                        if (!spService.getSelectedItem().equals("Select Service")) {
                                            // Example: picking position 2 reads arrayList index 1;
                                            // if its id differs from service_id the committed
                                            // plans are reset, while picking the same service
                                            // again keeps them.
                                            if (!arrayList.get(spService.getSelectedItemPosition() - 1).getId().equals(service_id)) {
                                                // Plans chosen for another service are dropped.
                                                array.clear();
                                                arrayPlanName.clear();
                                                plan_id = "";
                                                spinChoseOfThem.setText("");
                                            }
                                            // Set before selectSublist so the plan request posts
                                            // the newly chosen id.
                                            service_id = arrayList.get(spService.getSelectedItemPosition() - 1).getId();
                                            selectSublist();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }

                                });

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(AddServices.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

    /**
     * Returns a listener bound to one checkbox; a click fires after the box has toggled, so
     * isChecked gives the new state. A check appends the id and name; an uncheck removes them from
     * both lists.
     */
    private View.OnClickListener getOnClickDoSomething(final CheckBox checkBox) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    array.add(String.valueOf(checkBox.getId()));
                    arrayPlanName.add(String.valueOf(checkBox.getText()));
                    Log.e("selectecdId", checkBox.getId() + " size-->" + array.size());
                }
                if (!checkBox.isChecked()) {
                    Log.e("selectecdId", checkBox.getId() + "");
                    // remove with a String argument removes the first equal value, not an index,
                    // so the id string must match what was added.
                    array.remove(String.valueOf(checkBox.getId()));
                    arrayPlanName.remove(String.valueOf(checkBox.getText()));
                    Log.e("selectecdId", checkBox.getId() + " un size-->" + array.size());
                }

            }
        };
    }

    /**
     * Posts service_id to fetch that service's plans; the REQ_CHOSEONEOFTHEM reply rebuilds
     * subArraylist. Without a connection only an alert is shown.
     */
    private void selectSublist() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_select_sublist_id), service_id);
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(AddServices.this, AddServices.this, postParam, Constant.REQ_CHOSEONEOFTHEM, "https://api-host.example/Api/chooseOne", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
