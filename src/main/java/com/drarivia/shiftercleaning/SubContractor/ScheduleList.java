/*
 * Shows the signed-in user's weekly schedule. onCreate sets the title, then findId prepares an
 * empty list and a vertical RecyclerView, and callService posts the stored user id to the
 * timing-list endpoint. Retrofit2 hands the reply to onServiceResponse with REQ_TIMMING_LIST. That
 * method turns each day into a ScheduleModel for ScheduleListAdapter, or shows the server message
 * in place of the list when the result status is not 1. The options menu opens AddWeeklySchedule.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.ScheduleListAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Customer.ScheduleModel;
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

public class ScheduleList extends Drawer implements RetrofitResponse {
    RecyclerView recyclerView;
    TextView txName,txData;
    /**
     * Created empty in findId before the request is sent, so the callback always has a list to add
     * to; only onServiceResponse fills it.
     */
    private ArrayList<ScheduleModel> scheduleModelArrayList;
    private ScheduleListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the notification screen layout, which supplies the txName title, the txData
        // message view and the recyclerView looked up in findId.
        setContentView(R.layout.activity_my_notification);
        txName = (TextView) findViewById(R.id.txName);
        txData = (TextView) findViewById(R.id.txData);
        txName.setText(getResources().getString(R.string.schedullist));
        // findId ends by starting the request, so the list and its layout manager exist before any
        // reply can be handled.
        findId();
        schedule_list.setChecked(true);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_schedule, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.add_new_schedule:
                // The add action opens AddWeeklySchedule; the item is then still passed to the
                // superclass handler, so its own handling runs as well.
                Intent intent = new Intent(this,AddWeeklySchedule.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findId() {
        scheduleModelArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        callService();
    }

    private void callService() {
        JSONObject postParam = new JSONObject();
        try{
            // The user id comes from the stored preference "id" and goes under the key named by
            // the key_user_id string resource; an exception here is only printed and no request is
            // made.
            postParam.put(getResources().getString(R.string.key_user_id),PreferenceFile.getInstance().getPreferenceData(this,"id"));
            // Without a connection an alert is shown and nothing is requested, so the list stays
            // empty.
            if (Constant.isConnectingToInternet(this)){
                // This activity is both the context and the callback, so the reply comes back to
                // onServiceResponse tagged with REQ_TIMMING_LIST.
                new Retrofit2(this,this,postParam,Constant.REQ_TIMMING_LIST,"https://api.example/Api/timming-list","3").callService(true);
            }else{
                Constant.alertDialog(this,getResources().getString(R.string.check_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // The superclass sees every response first; only the timing-list code is handled here, and
        // other codes fall through the switch.
        super.onServiceResponse(requestCode, response);
        switch (requestCode){
            case Constant.REQ_TIMMING_LIST:
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
                try{
                    // The reply's result is parsed as an object holding a message, an integer
                    // result status and, on success, a data array; a missing key throws
                    // JSONException, which is only printed and leaves the screen as it was.
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    String message = result.getString("message");
                    int status = result.getInt("result");
                    if (status==1){
                        JSONArray data = result.getJSONArray("data");
                        for (int x=0;x<data.length();x++){
                            JSONObject obj = data.getJSONObject(x);
                            ScheduleModel scheduleModel = new ScheduleModel();
                            scheduleModel.setId(obj.getString("id"));
                            scheduleModel.setDate(obj.getString("date"));
                            // Join all time slots of the day into one comma separated text
                            String timming = "";
                            JSONArray time = obj.getJSONArray("timming");
                            for (int y=0;y<time.length();y++){
                                // Every slot, the last one included, gets ", " appended, so slots
                                // "09:00" and "10:00" give "09:00, 10:00, ".
                                timming += time.get(y)+", ";
                            }
                            scheduleModel.setTime(timming);
                            // Days are appended to the list created in findId; it is not cleared
                            // here.
                            scheduleModelArrayList.add(scheduleModel);
                        }
                        // The adapter is built only after the whole array has been read, so a
                        // parse error part way leaves the list without any adapter.
                        adapter = new ScheduleListAdapter(this, scheduleModelArrayList);
                        recyclerView.setAdapter(adapter);
                    }else{
                        // Any status other than 1 hides the list and shows the server's message
                        // text instead.
                        txData.setVisibility(View.VISIBLE);
                        txData.setText(message);
                        recyclerView.setVisibility(View.GONE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
