/*
 * Shows one booking to the customer and lets them message or review the assigned cleaner. onCreate
 * binds the views in findId, which reads the "id" extra and at once requests the job details. The
 * details response fills the screen and stores receiver_id, contractor_name and any existing
 * review in fields. The review dialog and the message button read those fields later, so they only
 * carry real values after that response has arrived. A submitted review is posted, and its
 * response shows a dialog whose OK button returns to Schedule with a fresh task.
 */
package com.drarivia.shiftercleaning.Customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarivia.shiftercleaning.Comman.MyMessages;
import com.drarivia.shiftercleaning.Comman.Schedule;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CustomerScheduleViewDetail extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {

    ImageView ivarrow;
    TextView txCustomerName;

    ImageView IMAGESERVICES;
    TextView textServiceType, txPlan, txstatus, txName, txExtra, txDate, tx_address;
    LinearLayout linear_main;
    TextView textSendMessage;
    TextView txReview;

    TextView txConName, txContactNumber, txEmail;
    /**
     * id is the booking id from the "id" extra. receiver_id is the assigned cleaner's id, filled
     * only by a details response with status "2".
     */
    String id, receiver_id;

    /**
     * These stay empty unless the details response has a review with status "1". When both are
     * non-empty, the review dialog opens read-only.
     */
    String review_data = "";
    String rating_data = "";
    AlertDialog alertDialog;
    Context context;
    /**
     * Set from the cleaner's first and last name in the details response and shown in the review
     * dialog header.
     */
    String contractor_name = "";
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_schedule_view_detail);

        findId();
        setClickListner();
        // context is assigned after findId, but only the click handlers read it, and they cannot
        // run before onCreate returns.
        context = this;
    }

    private void findId() {
        rating_data = "";
        rating_data = "";
        ivarrow = (ImageView) findViewById(R.id.ivarrow);

        txCustomerName = (TextView) findViewById(R.id.txCustomerName);
        textServiceType = (TextView) findViewById(R.id.textServiceType);
        txPlan = (TextView) findViewById(R.id.txPlan);
        txstatus = (TextView) findViewById(R.id.txstatus);
        txName = (TextView) findViewById(R.id.txName);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        txExtra = (TextView) findViewById(R.id.txExtra);
        txDate = (TextView) findViewById(R.id.txDate);
        tx_address = (TextView) findViewById(R.id.tx_address);
        textSendMessage = (TextView) findViewById(R.id.textSendMessage);
        txReview = (TextView) findViewById(R.id.txReview);

        txConName = (TextView) findViewById(R.id.txConName);
        txContactNumber = (TextView) findViewById(R.id.txContactNumber);
        txEmail = (TextView) findViewById(R.id.txEmail);

        IMAGESERVICES = (ImageView) findViewById(R.id.IMAGESERVICES);
        // The activity must be started with an "id" extra, because getExtras() and the string are
        // used without a check.
        id = getIntent().getExtras().getString("id");
        Log.e("id-->", getIntent().getExtras().getString("id"));
        txName.setText(getResources().getString(R.string.rating_details));
        // Requested last, so every view field is bound before the response can write to them.
        callService();
    }

    private void setClickListner() {
        ivarrow.setOnClickListener(this);
        // Builds a new dialog on each tap, so its mode always reflects the current rating_data and
        // review_data.
        txReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.review_popup_dialog, null);
                builder.setView(view);
                final CircleImageView view1 = (CircleImageView) view.findViewById(R.id.IMAGESERVICES);
                final EditText edReviewMessage = (EditText) view.findViewById(R.id.edReviewMessage);
                final TextView txSubmit = (TextView) view.findViewById(R.id.txSubmit);
                TextView txConName = (TextView) view.findViewById(R.id.txConName);
                TextView txCancel = (TextView) view.findViewById(R.id.txCancel);
                final RatingBar rating = (RatingBar) view.findViewById(R.id.rating);

                // Layer 2 of a RatingBar's progress LayerDrawable draws the filled stars, so only
                // those are tinted orange.
                final LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.rgb(251, 145, 42), PorterDuff.Mode.SRC_ATOP);
                txConName.setText(contractor_name);

                // Read-only mode shows the stored review with a fixed rating and no Submit button.
                // rating_data must parse as a float; for example, "4" gives 4.0 stars.
                if (!rating_data.equals("") && !review_data.equals("")) {
                    rating.setRating(Float.parseFloat(rating_data));
                    edReviewMessage.setText(review_data);
                    edReviewMessage.setFocusable(false);
                    rating.setIsIndicator(true);
                    rating.setClickable(false);
                    edReviewMessage.setLines(3);
                    txSubmit.setVisibility(View.GONE);
                } else {
                    rating.setIsIndicator(false);
                    rating.setClickable(true);
                    edReviewMessage.setLines(2);
                    txSubmit.setVisibility(View.VISIBLE);
                }
                txCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alertDialog is the field assigned further down in this handler, and it
                        // is always set before the dialog is shown and clickable.
                        alertDialog.dismiss();
                    }
                });

                txSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Rating is checked before text, so an empty form reports the missing
                        // rating first.
                        if (rating.getRating() == 0) {
                            Constant.alertDialog(context, "Give some rating");
                        } else if (edReviewMessage.getText().toString().equals("")) {
                            Constant.alertDialog(context, "Please enter message");
                        } else {
                            // The dialog is dismissed before the request, so on a network failure
                            // the user has to reopen it and type the review again.
                            alertDialog.dismiss();
                            JSONObject postParam = new JSONObject();
                            try {
                                // receiver_id comes from the details response. The review button
                                // is hidden when that response had status "1" and no cleaner.
                                postParam.put(context.getResources().getString(R.string.key_contractora_id), receiver_id);
                                postParam.put(context.getResources().getString(R.string.book_id), id);
                                postParam.put(context.getResources().getString(R.string.customer_id), PreferenceFile.getInstance().getPreferenceData(context, "id"));
                                postParam.put(context.getResources().getString(R.string.key_review), edReviewMessage.getText().toString());
                                // Rating is sent as text; for example, 3.5 stars becomes "3.5".
                                postParam.put(context.getResources().getString(R.string.key_rating), String.valueOf(rating.getRating()));

                                Log.e("params--->", postParam.toString());


                                // The REQ_RATING_AND_REVIEW code routes the reply to the matching
                                // case in onServiceResponse.
                                if (Constant.isConnectingToInternet(context))
                                    new Retrofit2(context, CustomerScheduleViewDetail.this, postParam, Constant.REQ_RATING_AND_REVIEW, "https://api.booking.example/Api/review-rating", "3").callService(true);
                                else {
                                    Constant.alertDialog(context, context.getResources().getString(R.string.check_connection));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

                alertDialog = builder.create();
                alertDialog.show();
            }


        });

        // Opens the conversation for this booking with the cleaner. receiver_id is still null if
        // the details have not arrived.
        textSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CustomerScheduleViewDetail.this, MyMessages.class);
                intent.putExtra("book_id", id);
                intent.putExtra("receiver_id", receiver_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the stored user id and the booking id. The reply arrives in onServiceResponse under
     * REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS.
     */
    private void callService() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_job_id), id);
            Log.e("postparam--->", postParam.toString());
            if (Constant.isConnectingToInternet(this))
            {
                Log.e("connect--->", "yes");
                new Retrofit2(this, this, postParam, Constant.REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS, "https://api.booking.example/Api/job-view", "3").callService(true);
            }

            else {
                Log.e("connect--->", "no");
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here; it starts Schedule without finishing this activity.
        switch (v.getId()) {
            case R.id.ivarrow:
                Intent intent = new Intent(this, Schedule.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        String message = "";
        JSONObject result, data;

        switch (requestCode) {
            case Constant.REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS:
                String status = "";
                if (response.isSuccessful()) {
                    try {
                        result = new JSONObject(response.body().getResult().toString());
                        // The integer is turned into a string so it can be compared with "1"; for
                        // example, 1 becomes "1".
                        status = result.getInt("result") + "";
                        message = result.getString("message");
                        Log.e("data--->", status + " message-->" + message);
                        if (status.equals("1")) {
                            // data is reused: first the booking, then "service", then "plan", then
                            // "cleaner". Later steps therefore read result.getJSONObject("data")
                            // again instead of using data.
                            data = result.getJSONObject("data");

                            txDate.setText(data.getString("date") + " " + data.getString("time"));
                            tx_address.setText(data.getString("address"));

                            data = data.getJSONObject("service");
                            textServiceType.setText(data.getString("service_name"));

                            // Extras are optional. Names other than "N/A" are joined with " ,", so
                            // ["Oven","N/A","Fridge"] shows "Oven ,Fridge ,". This local name
                            // hides the field of the same name.
                            if (result.getJSONObject("data").has("extra_service")) {
                                JSONArray extra_service = result.getJSONObject("data").getJSONArray("extra_service");
                                String name = "";
                                for (int x = 0; x < extra_service.length(); x++) {
                                    JSONObject obj = extra_service.getJSONObject(x);
                                    if (!obj.getString("name").equals("N/A")) {
                                        name += obj.getString("name") + " ,";
                                        Log.e("extra service--->", name);
                                    }
                                }
                                txExtra.setText(name);
                            }
                            data = result.getJSONObject("data").getJSONObject("plan");
                            txPlan.setText(data.getString("subservice_name"));
                            Log.e("alex status--->", result.getJSONObject("data").getString("status"));
                            // Status "1" hides the cleaner section and both actions. Status "2"
                            // fills and shows them. Any other value leaves the views as the layout
                            // defines them.
                            if (result.getJSONObject("data").getString("status").equals("1")) {
                                linear_main.setVisibility(View.GONE);

                                txReview.setVisibility(View.GONE);
                                textSendMessage.setVisibility(View.GONE);
                                txstatus.setText(" Task not Assigned  ");

                                txstatus.setGravity(Gravity.CENTER);
                                txstatus.setTextColor(getResources().getColor(R.color.red));
                                IMAGESERVICES.setVisibility(View.GONE);
                                txCustomerName.setVisibility(View.GONE);
                                Log.e("status--", result.getJSONObject("data").getString("status"));
                            } else if (result.getJSONObject("data").getString("status").equals("2")) {
                                data = result.getJSONObject("data").getJSONObject("cleaner");
                                txCustomerName.setText(data.getString("firstname") + " " + data.getString("lastname"));
                                // Stored for the message intent and the review post.
                                receiver_id = data.getString("id");
                                txContactNumber.setText(data.getString("mobile_number"));

                                contractor_name = data.getString("firstname") + " " + data.getString("lastname");
                                txEmail.setText(data.getString("email"));
                                txstatus.setText("Task Assigned ");
                                txstatus.setGravity(Gravity.END);
                                txstatus.setTextColor(getResources().getColor(R.color.colorPrimary));
                                // The placeholder is shown until the cleaner's image loads, and it
                                // stays if loading fails.
                                Glide.with(this).load(data.getString("user_image")).placeholder(getResources().getDrawable(R.drawable.profile_placeholder)).into(IMAGESERVICES);
                                IMAGESERVICES.setVisibility(View.VISIBLE);
                                txCustomerName.setVisibility(View.VISIBLE);
                                linear_main.setVisibility(View.VISIBLE);

                            }

                            // Review fields are set only for review status "1". Otherwise they
                            // keep their previous values, which are empty on first load, so the
                            // dialog opens editable.
                            if (result.getJSONObject("data").has("review")) {
                                JSONObject review = result.getJSONObject("data").getJSONObject("review");
                                String review_status = review.getString("status");
                                if (review_status.equals("1")) {
                                    review_data = review.getString("review");
                                    rating_data = review.getString("rating");
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A missing key stops parsing here, so views set before it keep their new
                        // values and the rest stay unchanged.
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

            // Request code 17 only shows the server's message in an alert.
            case 17:
                if (response.isSuccessful()) {
                    try {
                        result = new JSONObject(response.body().getResult().toString());
                        status = result.getInt("result") + "";
                        message = result.getString("message");
                        Log.e("data--->", status + " message-->" + message);
                        Constant.alertDialog(this, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

            // The dialog is shown whatever the "result" value, with the server's message as its
            // text.
            case Constant.REQ_RATING_AND_REVIEW:
                //review submitted
                String statuss = "";
                if (response.isSuccessful()) {
                    try {
                        result = new JSONObject(response.body().getResult().toString());
                        statuss = result.getInt("result") + "";
                        message = result.getString("message");

                        Log.e("data--->", statuss + " message-->" + message);
                        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(context);
                        Log.e("altrt inner-->", "yes");
                        builder1.setTitle("Shifter App");
                        builder1.setMessage(message);
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK replaces the
                                        // whole back stack with Schedule, so Back does not return
                                        // to this booking.
                                        finish();
                                        Intent in = new Intent(CustomerScheduleViewDetail.this, Schedule.class);
                                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(in);
                                    }
                                });
                        // This local dialog hides the alertDialog field, which still refers to the
                        // review dialog.
                        android.support.v7.app.AlertDialog alertDialog = builder1.create();
                        alertDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

        }
    }
}
