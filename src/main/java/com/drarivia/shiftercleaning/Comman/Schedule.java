/*
 * Shows the signed-in customer's schedule as a list inside the Drawer screen. onCreate sets the
 * layout, finds the views and at once posts the stored user id for REQ_SCHEDULE, then marks the
 * schedule menu item checked. onServiceResponse first passes the reply to Drawer. Then, for a
 * status of 1, it rebuilds sheduleModelDataArrayList from the "data" array and installs a new
 * ScheduleAdapter. For any other status it hides the list and shows the server's message in
 * txData.
 */
package com.drarivia.shiftercleaning.Comman;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.ScheduleAdapter;
import com.drarivia.shiftercleaning.Model.SheduleModelData;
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

/**
 * Drawer supplies the schedule menu item and its own onServiceResponse, which runs before this
 * class's handling.
 */
public class Schedule extends Drawer implements RetrofitResponse {
    RecyclerView recyclerView;
    TextView txName, txData;
    Context context;
    /**
     * Holds one entry per schedule item from the latest parsed reply, and is cleared at the start
     * of each reply's parsing.
     */
    ArrayList<SheduleModelData> sheduleModelDataArrayList;
    private ScheduleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        findId();
        schedule.setChecked(true);
    }

    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.scheduleRecyclerView);
        txName = (TextView) findViewById(R.id.txName);
        txData = (TextView) findViewById(R.id.txData);
        txName.setText(getResources().getString(R.string.schedule));
        sheduleModelDataArrayList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // adapter is still null here, so the list shows nothing until a successful reply creates
        // one.
        recyclerView.setAdapter(adapter);
        // The request starts inside findId, so it is already sent before setChecked runs in
        // onCreate.
        callService();
    }

    private void callService() {
        JSONObject postParam = new JSONObject();
        try {
            // The body has one field: the user id from the preference "id", under the key from
            // key_user_id.
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(Schedule.this, "id"));
            Log.e("sam test---->", postParam.toString());
            if (Constant.isConnectingToInternet(Schedule.this)) {
                Log.e("connect--->", "yes");
                new Retrofit2(Schedule.this, this, postParam, Constant.REQ_SCHEDULE, "https://backend.example/Api/customer-schedule", "3").callService(true);
            } else {
                Log.e("connect--->", "no");
                // When offline nothing is loaded; only the alert appears.
                Constant.alertDialog(Schedule.this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Drawer sees each reply first; this class then acts only on REQ_SCHEDULE and ignores
        // other codes.
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {
            case Constant.REQ_SCHEDULE:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        // Clearing before parsing keeps a repeated reply from duplicating entries;
                        // it happens even when the status is not 1.
                        sheduleModelDataArrayList.clear();
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("sam data--->", status + " message-->" + message);

                        if (status == 1) {
                            Log.e("samm  data--->", "yes");
                            txData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            JSONArray data = result.getJSONArray("data");
                            for (int x = 0; x < data.length(); x++) {
                                JSONObject object = data.getJSONObject(x);
                                SheduleModelData sheduleModelDatalist = new SheduleModelData();
                                // id, service, date, address and status are required; if any is
                                // missing, getString throws and the whole reply falls to the
                                // catch, which shows only the retry alert.
                                sheduleModelDatalist.setId(object.getString("id"));
                                sheduleModelDatalist.setService(object.getString("service"));
                                sheduleModelDatalist.setDate(object.getString("date"));
                                sheduleModelDatalist.setAddress(object.getString("address"));
                                sheduleModelDatalist.setStatus(object.getString("status"));
                                // Only status "2" reads a cleaner name, and that key must then
                                // exist; for other statuses the contractor name stays unset.
                                if (object.getString("status").equals("2")) {
                                    sheduleModelDatalist.setContractor_name(object.getString("cleaner_name"));
                                }
                                // service and plan may come either as an object or as a plain string
                                Object intervention = object.get("service");
                                // Both "service" and "plan" must exist, since get throws on a
                                // missing key; a null or numeric value matches neither instanceof
                                // branch and leaves that field unset.
                                Object plan_obj = object.get("plan");

                                // For an object, the service name is its "service_name"; for a
                                // string, the string itself.
                                if (intervention instanceof JSONObject) {
                                    JSONObject service = object.getJSONObject("service");
                                    sheduleModelDatalist.setService_name(service.getString("service_name"));
                                    Log.e("service_name-->", service.getString("service_name"));
                                }
                                if (intervention instanceof String) {
                                    sheduleModelDatalist.setService_name(object.getString("service"));
                                }
                                // The plan is the object's "subservice_name", or the plain string
                                // when plan is a string.
                                if (plan_obj instanceof JSONObject) {
                                    JSONObject plan = object.getJSONObject("plan");
                                    sheduleModelDatalist.setPlan(plan.getString("subservice_name"));
                                    Log.e("sub_service_name-->", plan.getString("subservice_name"));
                                }
                                if (plan_obj instanceof String) {
                                    sheduleModelDatalist.setPlan(object.getString("plan"));
                                }
                                // extra_service is optional, but when it is present every element
                                // must be an object with a "name". Names are joined with a
                                // trailing comma, so "Oven" and "Windows" give "Oven,Windows,",
                                // and an empty array gives an empty string.
                                if (object.has("extra_service")) {
                                    JSONArray extra_service = object.getJSONArray("extra_service");
                                    String extra_services = "";
                                    for (int y = 0; y < extra_service.length(); y++) {
                                        JSONObject name = extra_service.getJSONObject(y);
                                        extra_services = extra_services + name.getString("name") + ",";
                                    }
                                    Log.e("service--->", extra_services);
                                    sheduleModelDatalist.setExtra_service(extra_services);
                                }
                                sheduleModelDataArrayList.add(sheduleModelDatalist);
                            }
                            Log.e("list size--->", sheduleModelDataArrayList.size() + "");
                            // A new adapter is created only after the whole array has parsed; if
                            // parsing fails partway, this reply creates none.
                            adapter = new ScheduleAdapter(Schedule.this, sheduleModelDataArrayList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Log.e("no data--->", "no");
                            txData.setVisibility(View.VISIBLE);
                            txData.setText(message);
                            recyclerView.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing required key ends up here and shows the same
                        // retry alert as an HTTP failure.
                        e.printStackTrace();
                        Constant.alertDialog(Schedule.this, getResources().getString(R.string.try_again));
                    }
                } else {
                    Constant.alertDialog(Schedule.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

}
