/*
 * Lists the signed-in user's recent bookings. onCreate binds the views, picks the checked drawer
 * item and the title from the inherited flag, and posts the user id stored in preferences under
 * Constant.REQ_RECENT_BOOKING. onServiceResponse first lets Drawer handle the reply. It then
 * either rebuilds recentBookingsDataArrayList from the data array and attaches a new
 * RecentBookingAdapter, or shows the server message in txData when the status is not 1.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.RecentBookingAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Customer.RecentBookingsData;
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

public class RecentBookings extends Drawer implements RetrofitResponse {
    RecyclerView recyclerView;
    TextView txName, txData;

    private RecentBookingAdapter adapter;
    /**
     * Filled only in onServiceResponse; it is cleared before each parse so that a repeated reply
     * does not append duplicates.
     */
    ArrayList<RecentBookingsData> recentBookingsDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_bookings);
        findId();
    }

    private void findId() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        txName = (TextView) findViewById(R.id.txName);
        txData = (TextView) findViewById(R.id.txData);
        // flag, BookingRequest and home are inherited from Drawer; flag 0 selects the bookings
        // item and title, and any other value selects home.
        if (flag == 0) {
            BookingRequest.setChecked(true);
            txName.setText(getResources().getString(R.string.recendbooking));
        } else {
            home.setChecked(true);
            txName.setText(getResources().getString(R.string.home));
        }
        recentBookingsDataArrayList = new ArrayList<>();
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        // No adapter is set here; the list gets one only after a successful reply, so it stays
        // empty until then.
        recyclerView.setLayoutManager(mLayoutManager);
        callService();
    }

    private void callService() {
        JSONObject postParam = new JSONObject();
        try {

            // The user id saved in preferences under "id" is sent as key_user_id.
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));

            // Without a connection only the alert is shown, and the list stays empty.
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(this, this, postParam, Constant.REQ_RECENT_BOOKING, "https://api-host.example/Api/request-booking", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {
            case Constant.REQ_RECENT_BOOKING:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        // Clearing happens before the status check, so a failed status also
                        // empties the list.
                        recentBookingsDataArrayList.clear();
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        if (status == 1) {
                            JSONArray data = result.getJSONArray("data");
                            // Each element must carry id, date, often and time, plus nested
                            // services and users objects. A missing key throws JSONException,
                            // which is only printed, and no new adapter is set for that reply.
                            for (int x = 0; x < data.length(); x++) {
                                JSONObject object = data.getJSONObject(x);
                                RecentBookingsData sheduleModelDatalist = new RecentBookingsData();
                                sheduleModelDatalist.setId(object.getString("id"));
                                sheduleModelDatalist.setDate(object.getString("date"));
                                sheduleModelDatalist.setOften(object.getString("often"));
                                sheduleModelDatalist.setTime(object.getString("time"));
                                JSONObject service = object.getJSONObject("services");
                                sheduleModelDatalist.setService_name(service.getString("service_name"));
                                Log.e("ofter-->",object.getString("often"));
                                JSONObject user = object.getJSONObject("users");
                                sheduleModelDatalist.setName(user.getString("user_name"));
                                sheduleModelDatalist.setProfile_image(user.getString("user_image"));
                                recentBookingsDataArrayList.add(sheduleModelDatalist);
                            }
                            // A new adapter is created over the same list on every successful
                            // reply, rather than the old one being notified.
                            adapter = new RecentBookingAdapter(this, recentBookingsDataArrayList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Any status other than 1 hides the list and shows the server message
                            // in txData.
                            txData.setVisibility(View.VISIBLE);
                            txData.setText(message);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful HTTP response shows the generic try_again alert.
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
            default:
                break;
        }
    }
}
