/*
 * Lets the user edit one of the contractor's services: it loads the service's details from the
 * server, then the plans that service offers, and lets the user tick plans, set On/Off status and
 * a description before posting the edit. The activity passes itself as the callback of every
 * request, so all replies come back through onServiceResponse and are told apart by request code.
 * The chosen plan ids and names live in two parallel lists: the detail reply seeds them, the
 * checkbox listeners change them, and validation and the OK button turn them into comma-joined
 * strings. The plan request can only follow the detail reply, because it needs the service id that
 * reply carries.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

public class EditService extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, RetrofitResponse {


    /**
     * Holds the single service name shown in spService; the detail reply clears and refills it.
     */
    ArrayList<String> list;
    ArrayList<ServiceModel> files = new ArrayList<>();

    ArrayAdapter<String> defualt;
    LinearLayout lnLayer;
    CheckBox checkBox;
    /**
     * Ids of the currently chosen plans, kept index-aligned with arrayPlanName: both grow together
     * from the detail reply and from a tick, and shrink together on an untick.
     */
    private ArrayList<String> array;
    private ArrayList<String> arrayPlanName;
    /**
     * Status labels for spStatus: index 0 is On and index 1 is Off, and the detail reply picks the
     * index by matching these labels.
     */
    ArrayList<String> arrayList;

    ArrayAdapter<String> sublist;
    Spinner spService;
    TextView spinChoseOfThem;
    Spinner spStatus;
    EditText edQuery;
    /**
     * Plans offered for this service, filled from the plan-list reply; the plan dialog opens only
     * when this list is non-empty.
     */
    ArrayList<ServiceModel> subArraylist;
    /**
     * Status sent on submit, "1" for On and "0" for Off; it stays "1" until the spinner or the
     * detail reply changes it.
     */
    String status_id = "1";
    ArrayList<String> booklist;
    TextView txSubmit;
    /**
     * service_id comes from the detail reply and is sent to fetch the plan list; cleaner_id is the
     * detail record's own id and identifies that record in the edit request.
     */
    String service_id, service_id_sublist, cleaner_id;
    TextView txName;
    /**
     * Kept as a field so that the OK button's listener, which is created before the dialog is
     * built, can dismiss it.
     */
    AlertDialog alertDialog;
    private ImageView ivarrow;
    /**
     * plan_id is a comma-terminated id list such as "4,7,", rebuilt from the chosen ids on OK and
     * again in validation; id is the service id taken from the launching intent.
     */
    String plan_name = "", plan_id = "", extra_select_id = "", id;
    private String[] choice = {"Choose one of Them"};

    String[] status1 = {"On", "Off"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);
        spService = (Spinner) findViewById(R.id.spService);
        spinChoseOfThem = (TextView) findViewById(R.id.spinChoseOfThem);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        spStatus = (Spinner) findViewById(R.id.spStatus);
        edQuery = (EditText) findViewById(R.id.edQuery);

        txSubmit = (TextView) findViewById(R.id.txSubmit);
        arrayList = new ArrayList<>();
        arrayList.add("On");
        arrayList.add("Off");

        txName = (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.edit_service));


        txSubmit.setOnClickListener(this);
        array = new ArrayList<String>();
        arrayPlanName = new ArrayList<String>();
        list = new ArrayList<String>();
        subArraylist = new ArrayList<>();
        list = new ArrayList<String>();

        sublist = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        defualt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        spService.setOnItemSelectedListener(this);
        spStatus.setOnItemSelectedListener(this);
        spinChoseOfThem.setOnClickListener(this);

        // The launching intent must carry extras with an "id" string; with no extras at all,
        // getExtras() returns null and this line throws.
        id = getIntent().getExtras().getString("id");
        ivarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EditService.this, ServiceList.class);
                startActivity(i);
            }
        });

        // Starts the request chain: the detail reply in turn sends the plan-list request.
        callservice();

        ArrayAdapter statulist_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayList);
        statulist_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(statulist_adapter);

        // This replaces the activity as spStatus's listener, so the activity's own onItemSelected
        // never runs for this spinner. Choosing On sets status_id to "1" and Off sets it to "0".
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spStatus.getSelectedItem().equals("On")) {
                    status_id = "1";
                }
                if (spStatus.getSelectedItem().equals("Off")) {
                    status_id = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests the details of the service being edited, sending the contractor id stored in
     * preferences and the id from the intent; the reply is handled under REQ_SERVICE_DETAILS.
     * Without a connection it only shows an alert and loads nothing.
     */
    private void callservice() {
        Log.e("inside--->", "yes");

        final JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_contractora_id),PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_service_id), id);

            if (Constant.isConnectingToInternet(this))
                new Retrofit2(this, this, postParam, Constant.REQ_SERVICE_DETAILS, "https://api.example/Api/service-detail", "3").callService(true);
            else
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needed by the interface; selections in spService call for no action.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Submit posts the edit only when validation passes; the plan field opens a dialog with one
     * checkbox per offered plan.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txSubmit:
                if (validtion()) {
                    AddServiceList();
                }
                break;
            case R.id.spinChoseOfThem:

                // While no plans are loaded, the choice is cleared and the user is asked to pick a
                // service instead of seeing an empty dialog.
                if (subArraylist.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Not cancelable, so OK is the only way out and the label is rebuilt every
                    // time the dialog closes.
                    builder.setCancelable(false);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // A fresh layout is inflated on each open, so the checkboxes are recreated
                    // every time and their ticks come only from the pre-check loop below.
                    View view = inflater.inflate(R.layout.multiselection, null);
                    builder.setView(view);
                    lnLayer = (LinearLayout) view.findViewById(R.id.lnLayer);
                    TextView txOk = (TextView) view.findViewById(R.id.txOk);
                    Log.e("subArraylist.size()-->", subArraylist.size() + "");
                    for (int j = 0; j < subArraylist.size(); j++) {
                        checkBox = new CheckBox(this);
                        // The plan id becomes the checkbox's view id and is read back as the plan
                        // id when the box is ticked, so plan ids must be decimal integers or
                        // parseInt throws.
                        checkBox.setId(Integer.parseInt(subArraylist.get(j).getId()));
                        checkBox.setText(subArraylist.get(j).getService_name());
                        checkBox.setTextColor(getResources().getColor(R.color.textcolor));
                        checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.textcolor)));
                        // Each click updates the chosen lists at once, not when OK is pressed.
                        checkBox.setOnClickListener(getOnClickDoSomething(checkBox));


                        lnLayer.addView(checkBox);

                        // pre-check plans that are already selected
                        for (int x = 0; x < array.size(); x++) {
                            // Matches by plan name, so a box shows ticked when its name is among
                            // the chosen names; the loop bound uses array's size and depends on
                            // the two lists having equal length.
                            if (checkBox.getText().equals(arrayPlanName.get(x))) {
                                checkBox.setChecked(true);
                            }
                        }
                    }
                    txOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Rebuilds both strings from the chosen lists, so ids 4 and 7 named
                            // Deep and Basic give the label "Deep, Basic, " and plan_id "4,7,".
                            plan_name = "";
                            plan_id = "";
                            for (int x = 0; x < array.size(); x++) {
                                plan_name = plan_name + (arrayPlanName.get(x)).toString() + ", ";
                                plan_id = plan_id + (array.get(x)).toString() + ",";
                            }

                            spinChoseOfThem.setText(plan_name);

                            alertDialog.dismiss();
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    plan_name = "";
                    plan_id = "";
                    spinChoseOfThem.setText(plan_name);
                    Constant.alertDialog(this, "please select service type");
                }

                break;
        }


    }

    /**
     * Posts the edit with the stored user id, the comma-joined plan ids, the description, the
     * status and the record id from the detail reply; the reply is handled under REQ_EDIT_SERVICE.
     */
    private void AddServiceList() {
        final JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_book_userid), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_plan_id), plan_id);
            postParam.put(getResources().getString(R.string.key_description), edQuery.getText().toString());
            postParam.put(getResources().getString(R.string.key_status), status_id);
            postParam.put(getResources().getString(R.string.key_cleaner_service_id), cleaner_id);

            if (Constant.isConnectingToInternet(this))
                new Retrofit2(this, this, postParam, Constant.REQ_EDIT_SERVICE, "https://api.example/Api/edit-service", "3").callService(true);
            else
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when every check passes; the checks run in order and only the first
     * failure is shown.
     */
    private boolean validtion() {
        // Rebuilt from the chosen ids so that it matches the current selection; an empty list
        // gives "", which fails the plan check below.
        plan_id = "";
        for (int x = 0; x < array.size(); x++) {
            plan_id = plan_id + (array.get(x)).toString() + ",";
        }
        boolean st = true;
        // spService gets its adapter only from the detail reply, so until that reply arrives there
        // is no selected item and submitting stops here.
        if (spService.getSelectedItem() == null || spService.getSelectedItem().toString().equals("Select Service")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_select_service));
            st = false;
        } else if (plan_id.equals("")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_plan));
            st = false;
        } else if (spStatus.getSelectedItem().toString().equals("Status")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_status));
            st = false;
        } else if (edQuery.getText().toString().equals("")) {
            Constant.alertDialog(this, getResources().getString(R.string.query));
            st = false;
        }
        return st;
    }

    /**
     * Sorts each reply by the request code it was sent with. A failed HTTP response shows a retry
     * alert, and a body whose "result" is not 1 is either skipped or reported, depending on the
     * request.
     */
    @Override
    public void onServiceResponse(int resultCode, Response<PostResponse> response) {

        switch (resultCode) {

            // sub-plan list of the service
            case Constant.REQ_CHOSEONEOFTHEM:
                if (response.isSuccessful()) {
                    subArraylist.clear();
                    // Both the offered plans and the adapter are cleared first, so a repeated
                    // reply replaces the entries instead of adding to them.
                    sublist.clear();
                    sublist.add("Please select plan");
                    try {

                        JSONObject object = new JSONObject(response.body().getResult().toString());
                        int i = object.getInt("result");
                        if (i == 1) {

                            // This local array hides the chosen-ids field for the rest of the
                            // block; each entry gives an id and a subservice_name.
                            JSONArray array = object.getJSONArray("data");

                            for (int x = 0; x < array.length(); x++) {
                                ServiceModel serviceModel = new ServiceModel();

                                JSONObject object1 = array.getJSONObject(x);
                                serviceModel.setId(object1.getString("id"));
                                serviceModel.setService_name(object1.getString("subservice_name"));
                                sublist.add(object1.getString("subservice_name"));
                                subArraylist.add(serviceModel);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
            // details of the service being edited
            case Constant.REQ_SERVICE_DETAILS:
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    JSONObject object = new JSONObject(response.body().getResult().toString());
                    object.getString("message");
                    int i = object.getInt("result");
                    list.clear();
                    if (i == 1) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("service");
                        edQuery.setText(jsonObject.getString("description"));
                        // cleaner_id is the detail record's id, later sent with the edit;
                        // service_id is the nested service's id, which selectSublist below needs.
                        cleaner_id = jsonObject.getString("id");
                        service_id = jsonObject1.getString("id");
                        list.add(jsonObject1.getString("service_name"));
                        spService.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, list));

                        // Sent only at this point, because the plan-list request carries the
                        // service_id read just above.
                        selectSublist();


                        // Any status other than "1" counts as Off; the index of the matching label
                        // in arrayList is selected, so "1" selects index 0.
                        if (jsonObject.getString("status").equals("1")) {
                            status_id = "1";
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).equalsIgnoreCase("On")) {
                                    spStatus.setSelection(j);
                                }
                            }
                        } else {
                            status_id = "0";
                            for (int j = 0; j < arrayList.size(); j++) {
                                if (arrayList.get(j).equalsIgnoreCase("Off")) {
                                    spStatus.setSelection(j);
                                }
                            }
                        }


                        // The service's saved plans seed the chosen lists through this.array,
                        // since the local array hides the field. The label is built in a local
                        // plan_name that hides the field of that name, so plans Deep and Basic
                        // show "Deep, Basic, ".
                        JSONArray array = jsonObject.getJSONArray("plans");
                        String plan_name = "";
                        for (int x = 0; x < array.length(); x++) {
                            JSONObject object1 = array.getJSONObject(x);
                            ServiceModel serviceModel = new ServiceModel();


                            serviceModel.setId(object1.getString("plan_id"));
                            this.array.add(object1.getString("plan_id"));
                            arrayPlanName.add(object1.getString("plan_name"));
                            plan_name = plan_name + (object1.getString("plan_name")) + ", ";

                            Log.e("plan_id-->", object1.getString("plan_id"));
                            serviceModel.setService_name(object1.getString("plan_name"));
                        }
                        spinChoseOfThem.setText(plan_name);

                    } else {
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                } catch (JSONException e) {
                }

                break;
            // result of the edit request
            case Constant.REQ_EDIT_SERVICE:
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().getResult().toString());
                        int result = jsonObject.getInt("result");
                        String message = jsonObject.getString("message");
                        // On success the Drawer's static flag is set to 1 and the server message
                        // is shown in an alert that leads to RecentBookings; otherwise the message
                        // is shown by itself.
                        if (result == 1) {
                            Drawer.flag = 1;
                            Constant.alertWithIntent(this, message, RecentBookings.class);

                        } else {
                            Constant.alertDialog(this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }

                break;
        }

    }

    /**
     * Builds the click listener for one plan checkbox. A tick appends its id and name to the
     * chosen lists, and an untick removes the first equal entry from each: a box with id 7 and
     * text Deep adds or removes "7" and "Deep".
     */
    private View.OnClickListener getOnClickDoSomething(final CheckBox button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (button.isChecked()) {
                    array.add(String.valueOf(button.getId()));
                    arrayPlanName.add(String.valueOf(button.getText()));
                }
                if (button.isChecked() == false) {
                    array.remove(String.valueOf(button.getId()));
                    arrayPlanName.remove(String.valueOf(button.getText()));
                }

            }
        };


    }

    /**
     * Requests the plans offered for service_id; the reply is handled under REQ_CHOSEONEOFTHEM,
     * and without a connection it only shows an alert.
     */
    private void selectSublist() {
        final JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_select_sublist_id), service_id);

            if (Constant.isConnectingToInternet(this))
                new Retrofit2(this, this, postParam, Constant.REQ_CHOSEONEOFTHEM, "https://api.example/Api/chooseOne", "3").callService(true);
            else
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
