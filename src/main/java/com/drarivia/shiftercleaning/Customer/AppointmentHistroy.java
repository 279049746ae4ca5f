/*
 * Lists the signed-in customer's completed appointments. findId binds the views, checks the
 * drawer's customer_histroy item, sets a linear layout and calls callservice, which posts the
 * stored user id. onServiceResponse first hands the reply to Drawer. For REQ_COMPLETED_APPOINTMENT
 * it then rebuilds completedAppointmentArrayList from the "data" array and installs a fresh
 * HistroyAdapter. A non-1 status shows the server message in txData and hides the list.
 */
package com.drarivia.shiftercleaning.Customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.HistroyAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Model.CompletedAppointment;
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

public class AppointmentHistroy extends Drawer implements RetrofitResponse {
    RecyclerView recyclerView;
    TextView txName;
    Context context;
    TextView txData, txNoDataFound;
    /**
     * Null until the first successful reply, so the setAdapter call in findId attaches no adapter
     * and the list starts empty.
     */
    private HistroyAdapter adapter;
    /**
     * Shared by the parser and the adapter it creates. It is cleared at the start of every parsed
     * reply.
     */
    ArrayList<CompletedAppointment> completedAppointmentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification);
        findId();
    }

    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txName = (TextView) findViewById(R.id.txName);
        txData = (TextView) findViewById(R.id.txData);
        txName.setText(getResources().getString(R.string.service_list));
        completedAppointmentArrayList = new ArrayList<>();
        customer_histroy.setChecked(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Requested after the layout manager is set, because the reply replaces the adapter on
        // this RecyclerView.
        callservice();
    }

    private void callservice() {

        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            if (Constant.isConnectingToInternet(this)) {
                // Offline, no request is sent and the screen stays empty apart from the connection
                // alert.
                new Retrofit2(this, this, postParam, Constant.REQ_COMPLETED_APPOINTMENT, "https://app-backend.example/Api/completed-appointments", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Drawer's handler runs first, so request codes it owns are handled there before this
        // switch.
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {
            case Constant.REQ_COMPLETED_APPOINTMENT:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        // Clearing before parsing makes a repeated reply replace the list instead
                        // of appending to it. The list is cleared even when the status is not 1.
                        completedAppointmentArrayList.clear();
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        if (status == 1) {
                            JSONArray data = result.getJSONArray("data");
                            // Each element must contain every key read below, plus the "service"
                            // and "cleaner" objects. A missing key throws, skips the adapter swap
                            // and shows the retry alert. Items parsed before the bad element stay
                            // in the list.
                            for (int x = 0; x < data.length(); x++) {
                                JSONObject object = data.getJSONObject(x);
                                CompletedAppointment completedAppointmentlist = new CompletedAppointment();
                                completedAppointmentlist.setId(object.getString("id"));
                                completedAppointmentlist.setDate(object.getString("date"));
                                completedAppointmentlist.setAddress(object.getString("address"));
                                completedAppointmentlist.setPlan(object.getString("plan"));
                                completedAppointmentlist.setOften(object.getString("often"));
                                completedAppointmentlist.setCharges(object.getString("charges"));
                                completedAppointmentlist.setDate(object.getString("date"));
                                completedAppointmentlist.setService_name(object.getJSONObject("service").getString("service_name"));
                                JSONObject cleaner = object.getJSONObject("cleaner");
                                completedAppointmentlist.setFirstname(cleaner.getString("firstname"));
                                completedAppointmentlist.setLastname(cleaner.getString("lastname"));
                                completedAppointmentlist.setImage(cleaner.getString("user_image"));
                                completedAppointmentArrayList.add(completedAppointmentlist);
                            }
                            // A new adapter is built on each reply instead of notifying the old
                            // one. This works because the list object itself is reused.
                            adapter = new HistroyAdapter(this, completedAppointmentArrayList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            txData.setVisibility(View.VISIBLE);
                            txData.setText(message);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                    break;

                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }


        }
    }
}
