/*
 * Lists the signed-in user's services. findId looks up the views, sets the title, prepares a
 * vertical RecyclerView and an empty list, then callservice posts the stored user id to the
 * service-list endpoint. The reply reaches onServiceResponse under REQ_SERVICE_LIST, which
 * rebuilds the list from data.cleaner_service, one ContractorList per entry, and gives it to
 * AddServiceListAdapter. A result status other than 1 shows the server message in place of the
 * list, and an unsuccessful HTTP response shows a retry alert.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.AddServiceListAdapter;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Model.ContractorList;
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

public class ServiceList extends Drawer implements RetrofitResponse {
   private AddServiceListAdapter adapter;
   RecyclerView recyclerView;
    TextView txName,txData;
    /**
     * Cleared at the start of each parsed reply, so a repeated response replaces the entries
     * instead of adding to them.
     */
    ArrayList<ContractorList> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the notification screen, which provides txName, txData and recyclerView.
        setContentView(R.layout.activity_my_notification);
        findId();
        list_services.setChecked(true);

    }
    private void findId() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txName = (TextView) findViewById(R.id.txName);
        txData = (TextView) findViewById(R.id.txData);
        txName.setText(getResources().getString(R.string.list_of_service));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        arrayList = new ArrayList<>();
        callservice();
    }

    private void callservice() {
        JSONObject postParam = new JSONObject();
        try{
            // The stored preference "id" is sent under the key named by the key_book_userid
            // resource.
            postParam.put(getResources().getString(R.string.key_book_userid),PreferenceFile.getInstance().getPreferenceData(this,"id"));
            // Logs the posted parameters and the connection state at error level for debugging.
            Log.e("postparam--->",postParam.toString());
            if (Constant.isConnectingToInternet(this)){
                Log.e("connect--->","yes");
                // The activity is its own callback, so the reply returns to onServiceResponse with
                // REQ_SERVICE_LIST.
                new Retrofit2(this,this,postParam,Constant.REQ_SERVICE_LIST,"https://api.example/Api/service-list","3").callService(true);
            }else
            {
                Log.e("connect--->","no");
                Constant.alertDialog(this,getResources().getString(R.string.check_connection));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // The superclass handler runs first; only the service-list code is handled below.
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {
            case Constant.REQ_SERVICE_LIST:
                if (response.isSuccessful()) {
                    try {
                        // The reply's result must parse as an object with an integer "result" and
                        // a "message"; if either is missing, the JSONException is only printed.
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        // The clear comes after the status is read but before the message, so a
                        // reply without "message" has already emptied the list when the exception
                        // is thrown.
                        arrayList.clear();
                        String message = result.getString("message");
                        if (status == 1) {
                            // On success data is an object; its cleaner_service array has one
                            // entry per service, each with a nested service object that carries
                            // the name.
                            JSONObject data = result.getJSONObject("data");

                            JSONArray service = data.getJSONArray("cleaner_service");
                            for (int x = 0; x < service.length(); x++) {
                                JSONObject obj = service.getJSONObject(x);
                                    ContractorList contractorList = new ContractorList();
                                    JSONObject service_name = obj.getJSONObject("service");
                                    contractorList.setService_name(service_name.getString("service_name"));
                                    contractorList.setId(obj.getString("id"));
                                    contractorList.setDescription(obj.getString("description"));
                                    // The status is copied as the raw string from the reply, with
                                    // no mapping to a label here.
                                    contractorList.setStatus(obj.getString("status"));
                                    // Collect the plan ids of the service as a comma separated list
                                    String plan_name="";

                                    JSONArray plan = obj.getJSONArray("plan");
                                    for (int y=0;y<plan.length();y++){
                                        JSONObject object = plan.getJSONObject(y);
                                        // Only plan_id values are kept, each followed by a comma,
                                        // so plans with ids 4 and 7 give "4,7,", and an empty plan
                                        // array gives an empty string; this text is stored as the
                                        // plan name.
                                        plan_name +=object.getString("plan_id")+",";
                                    }
                                    contractorList.setPlan_name(plan_name);
                                    arrayList.add(contractorList);
                            }
                                // A new adapter is made once all entries are parsed; an error part
                                // way through leaves the previous adapter in place.
                                adapter = new AddServiceListAdapter(this, arrayList);
                                recyclerView.setAdapter(adapter);


                        }else
                        {
                            // Any status other than 1 hides the list and shows the server's
                            // message.
                            txData.setVisibility(View.VISIBLE);
                            txData.setText(message);
                            recyclerView.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else
                {
                    // A non-2xx HTTP response shows only a generic retry alert; the list is not
                    // touched.
                    Constant.alertDialog(this,getResources().getString(R.string.try_again));
                }
                break;
        }
    }
}
