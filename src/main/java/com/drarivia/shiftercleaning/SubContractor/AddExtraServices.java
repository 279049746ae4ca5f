/*
 * Lets a contractor choose which extra services they offer. It fetches every extra service for the
 * contractor id stored in preferences, starts those the server reports with status 1 as chosen,
 * and lets taps toggle any row. On submit the chosen ids are sent back as one comma-separated
 * string. list1 is the shared selection: the list response fills it, the click listener edits it
 * and the submit button reads it. Both requests come back through onServiceResponse, told apart by
 * request code, and a successful save moves on to RecentBookings.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.SelectExtraServices;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddExtraServices extends Drawer implements RetrofitResponse {
    /**
     * Every extra service in server order; adapter positions index into this list.
     */
    ArrayList<ServiceModel> extra_array_list;
    ArrayList<String> extra_list;
    /**
     * Holds the same object instances as extra_array_list, so the contains and remove calls in the
     * click listener find them.
     */
    ArrayList<ServiceModel> list1;
    private SelectExtraServices adapter;
    RecyclerView recyclerView;
    Context context;
    TextView txName, txData, txSubmit;
    ArrayList<String> select;
    /**
     * Comma-joined ids sent by addExtraService; rebuilt from scratch on every submit.
     */
    String plan_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extra_services);
        findId();
    }

    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txName = (TextView) findViewById(R.id.txName);
        txData = (TextView) findViewById(R.id.txData);
        txSubmit = (TextView) findViewById(R.id.txSubmit);
        txName.setText(getResources().getString(R.string.add_extra_services));
        extra_array_list = new ArrayList<>();
        extra_list = new ArrayList<>();
        list1 = new ArrayList<ServiceModel>();
        select = new ArrayList<String>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        add_extra_service.setChecked(true);
        // The list request starts here, so the adapter and click listener exist only after its
        // reply; until then list1 is empty and a submit sends an empty plan_id.
        callservice();
        txSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.clear();
                for (int x = 0; x < list1.size(); x++) {
                    select.add(list1.get(x).getId());
                }
                // A HashSet keeps no order, so the ids may be sent in any order.
                Set<String> catset = new HashSet<String>(select);

                plan_id = "";
                Log.e("set size ", catset.size() + "");
                for (String other : catset) {
                    // Each id is followed by a comma, so ids 4 and 7 give "4,7," or "7,4,", with a
                    // trailing comma.
                    plan_id = plan_id + other + ",";
                    Log.e("other id() ", other + "");
                }
                // With nothing selected, plan_id stays "" and addExtraService sends it, which
                // clears the saved extras.
                addExtraService();
                Log.e(" select plan id-->", plan_id);
            }
        });
    }

    private void addExtraService() {
        JSONObject postParam = new JSONObject();
        try {
            // Both requests send the contractor id saved under the preference key id; the JSON key
            // names come from string resources.
            postParam.put(getResources().getString(R.string.key_contractora_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_extraservice_id), plan_id);
            // Offline, only a dialog is shown and no request is made, so nothing is saved.
            if (Constant.isConnectingToInternet(this)) {
                // The request code routes the reply to the REQ_ADD_EXTRASERVICE case of
                // onServiceResponse.
                Retrofit2 retrofit2 = new Retrofit2(this, this, postParam, Constant.REQ_ADD_EXTRASERVICE, "https://api-host.example/Api/add-extras", "3");
                retrofit2.callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callservice() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_contractora_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            if (Constant.isConnectingToInternet(this)) {
                Retrofit2 retrofit2 = new Retrofit2(this, this, postParam, Constant.REQ_EXTRA_SERVICE_LIST, "https://api-host.example/Api/add-extraservices", "3");
                retrofit2.callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Drawer's own handling runs first for every reply.
        super.onServiceResponse(requestCode, response);
        JSONObject result;
        switch (requestCode) {
            // list of extra services
            case Constant.REQ_EXTRA_SERVICE_LIST:
                if (response.isSuccessful()) {
                    // Only the two display lists are reset; list1 keeps its entries, so a repeated
                    // load can add the same service twice, and the set in the submit handler drops
                    // the repeated id.
                    extra_array_list.clear();
                    extra_list.clear();
                    try {
                        result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        // A result other than 1 leaves the list empty and shows the user no
                        // message.
                        if (status == 1) {
                            JSONArray data = result.getJSONArray("data");
                            //  getting all extra services.
                            for (int x = 0; x < data.length(); x++) {
                                ServiceModel serviceModel = new ServiceModel();
                                JSONObject object = data.getJSONObject(x);
                                serviceModel.setId(object.getString("id"));
                                serviceModel.setService_name(object.getString("name"));
                                serviceModel.setImage(object.getString("image"));
                                serviceModel.setStatus(object.getString("status"));
                                extra_list.add(object.getString("name"));
                                extra_array_list.add(serviceModel);
                                // Status 1 rows start in list1, so a submit with no taps sends
                                // those ids again unchanged.
                                if (object.getString("status").equals("1")) {
                                    list1.add(serviceModel);
                                }
                            }
                            ArrayList<ServiceModel> serviceModels = new ArrayList<>();
                            // The adapter gets an empty third list; the selection itself is kept
                            // in list1 by the listener below.
                            adapter = new SelectExtraServices(extra_array_list, this, serviceModels);
                            recyclerView.setAdapter(adapter);//  setting adapter

                            // A click toggles the item's membership in list1, which a saved
                            // extra starts in, and the row view's selected state with it.
                            adapter.setOnItemClickListener(new SelectExtraServices.MyClickListener() {
                                @Override
                                public void setOnItemClick(View v, int pos) {
                                    ImageView selected_image = (ImageView) v.findViewById(R.id.selected_image);
                                    if (list1.contains(extra_array_list.get(pos))) {       // item is already selected
                                        v.setSelected(false);
                                        if (list1.contains(extra_array_list.get(pos))) {
                                            list1.remove(extra_array_list.get(pos));
                                            // The drawable only shows the state on screen; the ids
                                            // sent on submit come from list1 alone.
                                            selected_image.setBackground(getResources().getDrawable(R.drawable.un_selected));
                                        }
                                    } else {
                                        v.setSelected(true);
                                        if (!list1.contains(extra_array_list.get(pos))) {
                                            list1.add(extra_array_list.get(pos));
                                            selected_image.setBackground(getResources().getDrawable(R.drawable.select));
                                        }

                                    }
                                }
                            });


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error shows a generic retry message and leaves the current list as
                    // it was.
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }

                break;
            // saving the selected extra services
            case Constant.REQ_ADD_EXTRASERVICE:
                if (response.isSuccessful()) {
                    try {
                        result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        // On status 1 the server's message is shown and then leads on to
                        // RecentBookings; any other status shows the message and leaves the user
                        // on this screen.
                        if (status == 1) {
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
}
