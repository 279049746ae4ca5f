/*
 * Lists plans by name and lets each one be deleted through a server call. A delete tap records the
 * row position and builds a JSON body with the plan id and the adapter's service_id. When a
 * connection is available it sends the body through Retrofit2 with this adapter as the callback;
 * otherwise it shows an alert. onServiceResponse handles REQ_DETAILS_PLAN: when the server returns
 * result "1", it removes the entry at the recorded position from the caller's list and refreshes.
 * All other replies show the server message or a retry alert.
 */
package com.drarivia.shiftercleaning.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.MyBookingHolder> implements RetrofitResponse {

    Context context;
    ArrayList<ServiceModel> serviceModelArrayList;
    String service_id;
    /**
     * Position of the row whose delete was requested most recently. The response handler reads it,
     * so a second tap before the reply overwrites it.
     */
    int deleted_position;

    @Override
    public MyBookingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plan_adapter, parent, false);
        return new MyBookingHolder(view);
    }

    /**
     * service_id is sent with every delete request, next to the plan's own id.
     */
    public PlanAdapter(Context context, ArrayList<ServiceModel> serviceModelArrayList, String service_id) {
        this.context = context;
        this.service_id = service_id;
        this.serviceModelArrayList = serviceModelArrayList;
    }

    @Override
    public void onBindViewHolder(final MyBookingHolder holder, final int position) {
        holder.txPlan.setText(serviceModelArrayList.get(position).getService_name());

        holder.txdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JSONObject postParam = new JSONObject();
                // The position is saved before the request is sent, so the asynchronous reply
                // knows which entry to remove.
                deleted_position = position;
                try {

                    // The JSON key names come from string resources, so changing those resources
                    // changes the request body.
                    postParam.put(context.getResources().getString(R.string.Key_plan_id), serviceModelArrayList.get(position).getId());
                    postParam.put(context.getResources().getString(R.string.key_cleaner_service_id_new), service_id);


                    // Without a connection no request is made, and the list stays untouched.
                    if (Constant.isConnectingToInternet(context)) {
                        new Retrofit2(context, PlanAdapter.this, postParam, Constant.REQ_DETAILS_PLAN, "https://app-backend.example/Api/delete-plan", "3").callService(true);
                    } else {
                        Constant.alertDialog(context, context.getResources().getString(R.string.check_connection));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceModelArrayList.size();
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {

        switch (requestCode) {
            case Constant.REQ_DETAILS_PLAN:
                // An unsuccessful HTTP response shows the generic retry alert and leaves the list
                // as it is.
                if (!response.isSuccessful()) {
                    Constant.alertDialog(context, context.getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    String message = null;
                    // The reply must contain both "message" and "result". If either is missing, a
                    // JSONException is thrown and caught below, and no alert is shown.
                    JSONObject jsonObject = new JSONObject(response.body().getResult().toString());
                    message = jsonObject.getString("message");
                    String result = jsonObject.getString("result");

                    // Only result "1" removes the entry. Any other value just shows the server's
                    // message.
                    if (result.equals("1")) {
                        serviceModelArrayList.remove(deleted_position);
                        // Rebinding every row refreshes the positions captured by each delete
                        // handler after the removal.
                        notifyDataSetChanged();
                        Constant.alertDialog(context, message);

                    } else {

                        Constant.alertDialog(context, message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Holds the plan name and delete text views for one row.
     */
    public class MyBookingHolder extends RecyclerView.ViewHolder {

        TextView txPlan, txdelete;

        public MyBookingHolder(View itemView) {
            super(itemView);
            txPlan = itemView.findViewById(R.id.txPlan);
            txdelete = itemView.findViewById(R.id.txdelete);
        }

    }


}
