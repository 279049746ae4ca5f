/*
 * Shows one booking's service details and lets the contractor finish the job or send a message
 * about it. onCreate binds the views, reads the booking id from the "id" extra and immediately
 * posts it to the details service. onServiceResponse fills the screen from that reply and stores
 * the other user's id in receiver_id. The finish-job label posts the same booking id under
 * Constant.REQ_FINISH_JOB; its reply, handled in the same switch, shows a dialog that leads back
 * to a fresh RecentBookings list. The message label hands book_id and receiver_id to MyMessages,
 * so it depends on the details reply having arrived.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivia.shiftercleaning.Comman.MyMessages;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RecentBookingViewDetails extends AppCompatActivity  implements View.OnClickListener,RetrofitResponse {

    TextView txName,txContractorName,txEmail,txDate_and_time,txFinishJob,txServiceType,txPlan,txExtra,tx_address;
    ImageView ivarrow,IMAGESERVICES;
    /**
     * Set at the end of onCreate, after the details request has been started; onServiceResponse
     * reads it for the Glide placeholder and for the finish-job dialog.
     */
    Context context;
    /**
     * book_id comes from the launching intent; receiver_id stays null until a successful details
     * reply sets it from user.id.
     */
    String book_id,receiver_id;
    TextView textSendMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_booking_view_details);
        findId();
        // Listeners are attached right after the views are bound, so the labels can be tapped
        // before the details have loaded.
        setClickListner();

        context=this;
    }

    private void findId() {
        txName = (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.service_details));
        IMAGESERVICES= (ImageView) findViewById(R.id.IMAGESERVICES);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txContractorName = (TextView) findViewById(R.id.txContractorName);
        txEmail= (TextView) findViewById(R.id.txEmail);
        txFinishJob = (TextView) findViewById(R.id.txFinishJob);
        txPlan= (TextView) findViewById(R.id.txPlan);
        txDate_and_time= (TextView) findViewById(R.id.txDate);
        tx_address= (TextView) findViewById(R.id.tx_address);
        txServiceType= (TextView) findViewById(R.id.txServiceType);
        txExtra= (TextView) findViewById(R.id.txExtra);
        textSendMessage= (TextView) findViewById(R.id.textSendMessage);
        // The activity must be started with an "id" extra; it is used as the booking id for both
        // requests and is passed on to MyMessages.
        book_id=this.getIntent().getExtras().getString("id");
        // The details request starts only after the views are bound, so every view the reply fills
        // has already been looked up.
        callService();
    }

    private void callService()

    {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_book_id), book_id);

            // Without a connection only the check_connection alert is shown; the screen keeps its
            // layout text and receiver_id stays null.
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(this, this, postParam, Constant.REQ_RECENT_BOOKING_DETAILS, "https://api-host.example/Api/recent-bookdet", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            // Errors while building the request are only printed.
            e.printStackTrace();
        }

    }

    private void setClickListner() {

        ivarrow.setOnClickListener(this);
        txFinishJob.setOnClickListener(this);
        textSendMessage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivarrow:

                // The back arrow opens a new RecentBookings on top of this screen instead of
                // finishing it.
                Intent intent = new Intent(this, RecentBookings.class);
                startActivity(intent);
                break;
            case R.id.txFinishJob:
                finishJob();

                break;
            case R.id.textSendMessage:
                Intent intent1 = new Intent(this, MyMessages.class);
                // If tapped before the details reply, receiver_id is still null and is passed on
                // as null.
                intent1.putExtra("book_id", book_id);
                intent1.putExtra("receiver_id", receiver_id);
                startActivity(intent1);

                break;
        }
    }

    /**
     * Posts the same booking id as the details request, but to the finish-job endpoint with
     * Constant.REQ_FINISH_JOB, so its reply takes the second branch of onServiceResponse. It does
     * not check whether the details have loaded.
     */
    private void finishJob() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_book_id), book_id);

            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(this, this, postParam, Constant.REQ_FINISH_JOB, "https://api-host.example/Api/finish-job", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {

        // Unlike the Drawer screens, no super handler runs here; each request code is handled
        // fully in this switch, and any other code is ignored.
        switch (requestCode) {

            case Constant.REQ_RECENT_BOOKING_DETAILS:
                if (response.isSuccessful()) {
                    try {
                        // When "result" is 1, data must hold service, plan, user and extras. A
                        // missing key throws JSONException, which leads to the try_again alert
                        // below and leaves any fields already set in place.
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        if (status == 1) {
                            JSONObject data = result.getJSONObject("data");
                            JSONObject service = data.getJSONObject("service");
                            txServiceType.setText(service.getString("service_name"));
                            txDate_and_time.setText(data.getString("date"));
                            JSONObject plan = data.getJSONObject("plan");
                            txPlan.setText(plan.getString("subservice_name"));
                            JSONObject user = data.getJSONObject("user");
                            // First and last names are joined with a single space.
                            txContractorName.setText(user.getString("firstname") + " " + user.getString("lastname"));
                          Glide.with(this)
                                    .load("https://api-host.example/public/UserImage/"+(user.getString("user_image")))
                                    .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                                    .into(IMAGESERVICES);

                            // Saved for the message label, which passes it to MyMessages as
                            // receiver_id.
                            receiver_id=user.getString("id");
                            txEmail.setText(user.getString("email"));
                            tx_address.setText(user.getString("address"));
                            Log.e("address",user.getString("address"));

                            JSONArray extras = data.getJSONArray("extras");
                            // Extra names are joined with ", " only between entries: two extras
                            // named A and B give "A, B", and a single extra gives just its name.
                            if (extras.length()>0)
                            {
                                String names = "";
                                for (int x = 0; x < extras.length(); x++) {
                                    names = names + (x > 0 ? ", " : "") + extras.getJSONObject(x).getString("extras_name");
                                }
                                txExtra.setText(names);
                            }else
                            {
                                // An empty extras array shows a fixed text and makes the view
                                // visible.
                                txExtra.setText("No Extra service");
                                txExtra.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Any other status shows the server's message.
                            Constant.alertDialog(this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

            case Constant.REQ_FINISH_JOB:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                         int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("data--->", status + " message-->" + message);
                        if (status == 1) {

                            // The dialog is built on the saved context, which is this activity.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            Log.e("altrt inner-->", "yes");
                            builder1.setTitle("Shifter App");
                            builder1.setMessage(message);
                            builder1.setCancelable(true);


                            builder1.setPositiveButton(
                                    "ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // finish, followed by a restart with CLEAR_TASK,
                                            // replaces the whole task with a fresh RecentBookings,
                                            // which loads its list again.
                                            finish();


                                            final Intent in = new Intent(RecentBookingViewDetails.this, RecentBookings.class);
                                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(in);
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();


                        } else {
                            Constant.alertDialog(this, message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }
}
