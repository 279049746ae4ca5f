/*
 * Shows the details of one booking. It reads the booking id from the launching intent, posts it to
 * the recent-booking-details endpoint and fills the screen from the JSON reply. findId binds the
 * views and starts the request. onServiceResponse is called back with the request code and writes
 * the service, plan, customer and extras into those views. The customer's user id from the reply
 * is kept so the message view can open a conversation for this booking, and the back arrow opens
 * the earnings screen. An unsuccessful reply or a result other than 1 shows an alert instead of
 * data.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivia.shiftercleaning.Comman.Earning;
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

public class ConViewDetails extends AppCompatActivity implements View.OnClickListener,RetrofitResponse {
TextView txName,txEmail,txMeessage,txstatus,txServiceType,txDate_and_time,txPlan,tx_address,txExtra,txContractorName;
    /**
     * book_id comes from the intent extra "id". recevier_id is set only by a successful details
     * reply and is null until then.
     */
    String book_id,recevier_id;
ImageView ivarrow,IMAGESERVICES;
    TextView textServiceType;
    String name="";
/**
 * Assigned in onCreate after findId has already sent the request. The response handler uses it to
 * load the placeholder drawable.
 */
Context context;
    TextView textSendMessage;
    LinearLayout linear_main;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findId must run after setContentView because it looks its views up in this layout. It
        // also sends the request, so the screen fills in later, when the reply arrives.
        setContentView(R.layout.activity_comtractor_history_view_details);
        findId();
        setClickListner();
        context=this;
    }

    private void findId() {
        IMAGESERVICES=(ImageView) findViewById(R.id.IMAGESERVICES);
        ivarrow=(ImageView) findViewById(R.id.ivarrow);
        txContractorName=(TextView) findViewById(R.id.txContractorName);
        txName = (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.service_details));
        txEmail = (TextView) findViewById(R.id.txEmail);
        txMeessage = (TextView) findViewById(R.id.txMeessage);
        txstatus = (TextView) findViewById(R.id.txstatus);
        txServiceType = (TextView) findViewById(R.id.txServiceType);
        txPlan = (TextView) findViewById(R.id.txPlan);
        txDate_and_time = (TextView) findViewById(R.id.txDate_and_time);
        tx_address = (TextView) findViewById(R.id.tx_address);
        txServiceType = (TextView) findViewById(R.id.txServiceType);
        txExtra = (TextView) findViewById(R.id.txExtra);
        textSendMessage = (TextView) findViewById(R.id.textSendMessage);
        // getExtras() is used without a check, so the activity must be started with extras that
        // contain "id".
        book_id = getIntent().getExtras().getString("id");
        ivarrow.setOnClickListener(this);
        txMeessage.setOnClickListener(this);
        // The request is sent last, after every view it will write to has been bound.
        callService();
    }

    private void callService() {

        JSONObject postParam = new JSONObject();
        try {
            // The body holds one field, and its JSON key is read from a string resource.
            postParam.put(getResources().getString(R.string.key_book_id), book_id);
//If no connection is avaliable it will show alert message
            if (Constant.isConnectingToInternet(this)) {
                // The request code passed here comes back as position in onServiceResponse, which
                // is how the reply reaches the matching case.
                new Retrofit2(this, this, postParam, Constant.REQ_RECENT_BOOKING_DETAILS, "https://service.example/Api/recent-bookdet", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setClickListner() {
        textSendMessage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txMeessage:
                Intent in = new Intent(this, MyMessages.class);
                // Passes the booking id and the customer id taken from the reply. If the reply has
                // not arrived yet, receiver_id is null.
                in.putExtra("book_id", book_id);
                in.putExtra("receiver_id", recevier_id);
                startActivity(in);
                break;
            case R.id.ivarrow:

                Intent intent1 = new Intent(this, Earning.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onServiceResponse(int position, Response<PostResponse> response) {

        switch (position) {

            case Constant.REQ_RECENT_BOOKING_DETAILS:
                if (response.isSuccessful()) {
                    JSONObject Reader = null;
                    JSONObject result_json = null;
                    try {
                        // The reply's result is turned back into text and parsed. The expected
                        // shape is {"result":int,"message":string,"data":{...}}.
                        Reader = new JSONObject(response.body().getResult().toString());
                        int result = Reader.getInt("result");
                        String msg = Reader.getString("message");
                        // Only a result of 1 counts as success. Any other value shows the server's
                        // message, with Earning as the screen to go to after the alert.
                        if (result == 1) {

                            result_json = Reader.getJSONObject("data");
                            JSONObject first = result_json.getJSONObject("service");

                            txServiceType.setText(first.getString("service_name"));

                            result_json = Reader.getJSONObject("data");
                            JSONObject second = result_json.getJSONObject("plan");

                            txPlan.setText(second.getString("subservice_name"));

                            result_json = Reader.getJSONObject("data");
                            JSONObject third = result_json.getJSONObject("user");
                            // The customer's id is stored as the receiver for the message screen.
                            recevier_id = third.getString("id");
                            txContractorName.setText(third.getString("firstname") + " " + third.getString("lastname"));
                            txEmail.setText(third.getString("email"));
                            // The image URL is the fixed base path plus the user_image file name.
                            // The placeholder drawable is shown until the image loads.
                            Glide.with(this).load("https://service.example/public/UserImage/" + third.getString("user_image")).placeholder(context.getResources().getDrawable(R.drawable.placeholder)).into(IMAGESERVICES);
                            tx_address.setText(third.getString("address"));
                            Log.e("address",third.getString("address"));


                            // result_json still holds the "data" object here, so extras are read
                            // from data, not from user.
                            JSONArray array = result_json.getJSONArray("extras");
                            if (array.length() > 0) {
                                String extra = "";
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Each name is followed by a comma, so ["Oven","Windows"]
                                    // gives "Oven,Windows," with a trailing comma.
                                    extra = extra + object.getString("extras_name") + ",";
                                }
                                Log.e("extra--->", extra);
                                txExtra.setVisibility(View.VISIBLE);
                                txExtra.setText(extra);
                            } else {
                                txExtra.setText("No Extra service");
                                txExtra.setVisibility(View.VISIBLE);
                            }


                        } else {
                            Constant.alertWithIntent(this, msg, Earning.class);
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                } else {
                    //If could not fetch response from server
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }

                break;
        }

    }


}
