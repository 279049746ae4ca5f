/*
 * Shows the signed-in user's booking history as a scrolling list. onCreate inflates the layout,
 * and findId binds the views, marks the inherited History item checked and at once posts the
 * stored user id to the history endpoint. The reply comes back through onServiceResponse. That
 * method first passes the reply to the Drawer superclass, then parses it into CompletedAppointment
 * objects for a MyEarningAdapter. A non-success status instead hides the list and shows the server
 * message.
 */
package com.drarivia.shiftercleaning.Comman;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.MyEarningAdapter;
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

public class Earning extends Drawer implements RetrofitResponse {

    TextView txName,txData;
    RecyclerView recyclerView;
    MyEarningAdapter adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled on every history reply.
     */
    ArrayList<CompletedAppointment> completedAppointmentArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        findId();
    }

    private void findId(){
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
        txName= (TextView) findViewById(R.id.txName);
        txData= (TextView) findViewById(R.id.txData);
        txName.setText(getResources().getString(R.string.history));
        completedAppointmentArrayList=new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // No adapter has been built yet at this point, so the list stays empty until
        // onServiceResponse creates one and sets it again.
        recyclerView.setAdapter(adapter);
        History.setChecked(true);
        CallService();
    }
    private void CallService(){
        JSONObject postParam = new JSONObject();
        try {
            // The user id comes from the value saved under "id" at login, so this request depends
            // on a completed login.
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            Log.e("postparam--->", postParam.toString());
            // Without a connection no request is made, only the connection alert appears, and the
            // list stays empty.
            if (Constant.isConnectingToInternet(this)) {
                Log.e("connect--->", "yes");
                new Retrofit2(this,this, postParam, Constant.REQ_HISTORY, "https://booking-api.example/Api/book-history","3").callService(true);
            } else {
                Log.e("connect--->", "no");
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Drawer handles the response first; the history handling below runs after it returns.
        super.onServiceResponse(requestCode,response);
        switch (requestCode) {
            case Constant.REQ_HISTORY:
                if (response.isSuccessful()) {
                    JSONObject result = null;
                    try {
                        result = new JSONObject(response.body().getResult().toString());
                        // Clearing before parsing keeps rows from an earlier reply from being
                        // listed twice.
                        completedAppointmentArrayList.clear();
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("data--->", status + " message-->" + message);
                        // Only status 1 carries a data array; any other value is treated as no
                        // history, and its message is displayed in place of the list.
                        if (status == 1) {
                            JSONArray data=result.getJSONArray("data");
                            // Each array element becomes one row in the same order, so a data
                            // array of three bookings gives three list items. The nested service
                            // and user objects supply the service name and the customer's name and
                            // image.
                            for(int x=0;x<data.length();x++)
                            {
                                JSONObject object=data.getJSONObject(x);
                                CompletedAppointment completedAppointmentlist = new CompletedAppointment();
                                completedAppointmentlist.setId(object.getString("id"));
                                completedAppointmentlist.setDate(object.getString("date"));
                                completedAppointmentlist.setOften(object.getString("often"));
                                Log.e("often",object.getString("often"));
                                completedAppointmentlist.setCharges(object.getString("charges"));
                                completedAppointmentlist.setDate(object.getString("date"));
                                JSONObject service=object.getJSONObject("service");
                                completedAppointmentlist.setService_name(service.getString("service_name"));
                                Log.e("service_name-->",service.getString("service_name"));
                                JSONObject user=object.getJSONObject("user");
                                completedAppointmentlist.setFirstname(user.getString("firstname"));
                                completedAppointmentlist.setLastname(user.getString("lastname"));
                                completedAppointmentlist.setImage(user.getString("user_image"));
                                completedAppointmentArrayList.add(completedAppointmentlist);
                            }
                            // A fresh adapter is created for each reply rather than notifying the
                            // existing one.
                            adapter=new MyEarningAdapter(this,completedAppointmentArrayList);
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

                } else {
                    // An unsuccessful HTTP response shows the generic retry alert and leaves the
                    // list as it was.
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }
}
