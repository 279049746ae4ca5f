/*
 * Shows the details of one service. The service id arrives as the "id" extra of the starting
 * intent, and callservice posts it together with the stored contractor id to the service-detail
 * endpoint. onServiceResponse fills the name, description and status texts from the reply. It also
 * builds one ServiceModel per plan for PlanAdapter, hiding the plan heading when there are none.
 * An HTTP failure, a status other than 1 and a JSON error all end in the same retry alert. The
 * back arrow opens ServiceList.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.PlanAdapter;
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

public class ViewAddServiceDetails extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {
    TextView txName,txServiceName,txdecription,txPlan,txStatus;
    ImageView ivarrow;
    /**
     * Service id read from the starting intent, which must carry extras with an "id" string; it is
     * sent as the service id in the request.
     */
    String id;
    PlanAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Plans of the shown service; cleared before each reply is parsed.
     */
    ArrayList<ServiceModel> ArrayServiceModels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_add_service_details);
        inital();
    }

    private void inital() {
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txName = (TextView) findViewById(R.id.txName);
        txPlan = (TextView) findViewById(R.id.txPlan);
        txServiceName = (TextView) findViewById(R.id.txServiceName);
        txdecription = (TextView) findViewById(R.id.txdecription);
        txStatus = (TextView) findViewById(R.id.txStatus);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        ArrayServiceModels = new ArrayList<>();
        txName.setText(getResources().getString(R.string.service_details));

        ivarrow.setOnClickListener(this);

        // Read before callservice because the request body needs it.
        id= getIntent().getExtras().getString("id");
        callservice();
    }

    private void callservice() {
        JSONObject postParam = new JSONObject();
        try{
            // Two keys from string resources: the stored preference "id" as the contractor id, and
            // the intent's id as the service id.
            postParam.put(getResources().getString(R.string.key_contractora_id),PreferenceFile.getInstance().getPreferenceData(this,"id"));
            postParam.put(getResources().getString(R.string.key_service_id),id);
                if (Constant.isConnectingToInternet(this)){
                    new Retrofit2(this, this, postParam, Constant.REQ_SERVICE_DETAILS, "https://api.example/Api/service-detail", "3").callService(true);

                }else
                {
                    Constant.alertDialog(this,getResources().getString(R.string.check_connection));
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivarrow:
                // The arrow starts ServiceList as a new activity; this screen is not finished
                // here.
                Intent intent = new Intent(this,ServiceList.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // The activity extends AppCompatActivity directly, so there is no superclass handler to
        // call first.
        switch (requestCode){
            case Constant.REQ_SERVICE_DETAILS:
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this,getResources().getString(R.string.try_again));
                    break;
                }
                try{
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    String message = result.getString("message");
                    int status = result.getInt("result");
                    ArrayServiceModels.clear();
                    if (status==1){
                        JSONObject data = result.getJSONObject("data");
                        JSONObject service = data.getJSONObject("service");
                        txServiceName.setText(service.getString("service_name"));
                        txdecription.setText(data.getString("description"));
                        // A status string of exactly "1" shows Active; any other value shows
                        // Deactive.
                        if (data.getString("status").equals("1")){
                            txStatus.setText("Active");
                        }else
                        {
                            txStatus.setText("Deactive");
                        }

                        // The plans key is optional; when it is absent, the plan heading is hidden
                        // and no adapter is built.
                        if (data.has("plans")){
                            JSONArray plans = data.getJSONArray("plans");
                            for (int x=0;x<plans.length();x++){
                                JSONObject object = plans.getJSONObject(x);
                                ServiceModel serviceModel = new ServiceModel();
                                serviceModel.setId(object.getString("plan_id"));
                                serviceModel.setService_name(object.getString("plan_name"));
                                ArrayServiceModels.add(serviceModel);
                            }
                            // An empty plans array still gets an adapter, but the heading is
                            // hidden so no empty section label shows.
                            if (ArrayServiceModels.size()==0){
                                txPlan.setVisibility(View.GONE);
                            }
                            // PlanAdapter also receives the id taken from the reply's data object
                            // along with the plan list.
                            adapter = new PlanAdapter(this,ArrayServiceModels,data.getString("id"));
                            recyclerView.setAdapter(adapter);
                        }else{
                            txPlan.setVisibility(View.GONE);
                        }
                    }else{
                        Constant.alertDialog(this,getResources().getString(R.string.try_again));
                    }
                }catch (JSONException e){
                    // Malformed or incomplete JSON shows the same retry alert as an HTTP or status
                    // failure, so the user cannot tell these cases apart.
                    Constant.alertDialog(this,getResources().getString(R.string.try_again));
                }
                break;

        }
    }
}
