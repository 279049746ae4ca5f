/*
 * Shows the details of one booking, identified by the "id" intent extra, and lets the customer
 * read or submit a rating and review for the booking's cleaner. onCreate binds the views and
 * registers the listeners. findId reads the id and calls callService, which posts the user id and
 * job id through Retrofit2. The reply comes back through onServiceResponse, which fills the text
 * views and stores the cleaner ids, the contractor name and any saved review and rating in fields.
 * The review dialog opened from txReview reads those fields, so until the details reply brings a
 * rating, the dialog opens in its editable state. Submitting posts the rating and review, and a
 * success status sends the user to the history list.
 */
package com.drarivia.shiftercleaning.Customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.MyMessages;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AppointmentHistoryViewDetails extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {

    ImageView ivarrow, IMAGESERVICES;
    TextView txDate, textSendMessage, txCustomerName, txContactNumber, txEmail, txConName, txName, txstatus, txPlan, textServiceType, txExtra, txReview;
    Context context;
    LinearLayout linear_main;
    AlertDialog alertDialog;
    /**
     * Booking id taken from the launching intent. It is sent as the job id when loading, as the
     * book id with a review, and as "book_id" to MyMessages.
     */
    String id;

    /**
     * review_data and rating_data stay empty until the details reply contains a "rating" object.
     * The dialog treats both being empty as "not reviewed yet".
     */
    String review_data = "";
    String rating_data = "";
    /**
     * Cleaner's first and last name joined by a space, shown in the review dialog.
     */
    String contractor_name = "";
    /**
     * Filled from the reply's data.cleaner_id and passed to MyMessages. It is null if the user
     * taps Send Message before the details reply arrives.
     */
    String receiver_id;
    /**
     * Filled from data.cleaner.id, a different key from receiver_id, and sent as the contractor id
     * with a review.
     */
    String Cleaner_id;
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history_view_details);
        findId();
        setClickListner();
        // context is only read inside the review dialog's click handlers, which cannot run until
        // onCreate has returned, so assigning it here after findId still works.
        context = this;

    }

    private void findId() {
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txCustomerName = (TextView) findViewById(R.id.txCustomerName);
        textServiceType = (TextView) findViewById(R.id.textServiceType);
        txPlan = (TextView) findViewById(R.id.txPlan);
        txstatus = (TextView) findViewById(R.id.txstatus);
        txName = (TextView) findViewById(R.id.txName);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        txExtra = (TextView) findViewById(R.id.txExtra);
        txDate = (TextView) findViewById(R.id.txDate);
        textSendMessage = (TextView) findViewById(R.id.textSendMessage);
        txReview = (TextView) findViewById(R.id.txReview);
        txConName = (TextView) findViewById(R.id.txConName);
        txContactNumber = (TextView) findViewById(R.id.txContactNumber);
        txEmail = (TextView) findViewById(R.id.txEmail);
        IMAGESERVICES = (ImageView) findViewById(R.id.IMAGESERVICES);
        txName.setText(getResources().getString(R.string.rating_details));
        // The launching intent must carry extras. If getExtras() returns null, this line throws a
        // NullPointerException.
        id = getIntent().getExtras().getString("id");
        Log.e("id-->", getIntent().getExtras().getString("id"));

        // The request starts only after every view is bound, because the reply writes straight
        // into these views.
        callService();

    }

    private void setClickListner() {
        ivarrow.setOnClickListener(this);
        textSendMessage.setOnClickListener(this);
        // A new dialog view is inflated on each tap, so the dialog always reflects the current
        // review fields.
        txReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.review_popup_dialog, null);
                builder.setView(view);
                final CircleImageView image = (CircleImageView) view.findViewById(R.id.IMAGESERVICES);
                final EditText edReviewMessage = (EditText) view.findViewById(R.id.edReviewMessage);
                final TextView txSubmit = (TextView) view.findViewById(R.id.txSubmit);
                TextView txConName = (TextView) view.findViewById(R.id.txConName);
                TextView txCancel = (TextView) view.findViewById(R.id.txCancel);
                final RatingBar rating = (RatingBar) view.findViewById(R.id.rating);
                LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
                // In a RatingBar's progress LayerDrawable, layer 2 draws the filled stars, so only
                // the selected stars are tinted orange.
                stars.getDrawable(2).setColorFilter(Color.rgb(251, 145, 42), PorterDuff.Mode.SRC_ATOP);
                txConName.setText(contractor_name);
                // Both fields empty means an editable bar, a two-line input and a visible Submit
                // button. Otherwise the saved values are shown read-only. That branch parses
                // rating_data as a float: for example "4" shows 4.0 stars, and a non-numeric or
                // empty rating with a non-empty review would throw.
                if (rating_data.equals("") && review_data.equals("")) {
                    Log.e("rating else-->", rating_data);
                    rating.setIsIndicator(false);
                    rating.setClickable(true);
                    edReviewMessage.setLines(2);
                    txSubmit.setVisibility(View.VISIBLE);
                } else {
                    Log.e("rating-->", rating_data);
                    rating.setRating(Float.parseFloat(rating_data));
                    edReviewMessage.setText(review_data);
                    edReviewMessage.setFocusable(false);
                    rating.setIsIndicator(true);
                    rating.setClickable(false);
                    edReviewMessage.setLines(3);
                    txSubmit.setVisibility(View.GONE);
                }

                txCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the alertDialog field, which is set to this dialog at
                        // the end of the handler, before show.
                        alertDialog.dismiss();
                    }
                });
                txSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A zero rating is checked first, then an empty message. In either case
                        // the dialog stays open with an alert on top.
                        if (rating.getRating() == 0) {
                            Constant.alertDialog(context, "Give some rating");
                        } else if (edReviewMessage.getText().toString().equals("")) {
                            Constant.alertDialog(context, "Please enter message");

                        } else {
                            // The dialog closes before the request is built, so it does not reopen
                            // if the network check or the call fails.
                            alertDialog.dismiss();
                            JSONObject postParam = new JSONObject();
                            try {
                                postParam.put(context.getResources().getString(R.string.key_contractora_id), Cleaner_id);
                                postParam.put(context.getResources().getString(R.string.book_id), id);
                                postParam.put(context.getResources().getString(R.string.customer_id), PreferenceFile.getInstance().getPreferenceData(context, "id"));
                                postParam.put(context.getResources().getString(R.string.key_review), edReviewMessage.getText().toString());
                                // getRating returns a float, so 4 stars are sent as "4.0".
                                postParam.put(context.getResources().getString(R.string.key_rating), String.valueOf(rating.getRating()));
                                Log.e("params--->", postParam.toString());
                                if (Constant.isConnectingToInternet(context)) {
                                    // The outer activity is passed as the callback, because `this`
                                    // here is the anonymous listener. The reply arrives in
                                    // onServiceResponse as REQ_RATING_AND_REVIEW.
                                    new Retrofit2(context, AppointmentHistoryViewDetails.this, postParam, Constant.REQ_RATING_AND_REVIEW, "https://app-backend.example/Api/review-rating", "3").callService(true);
                                } else {
                                    Constant.alertDialog(context, context.getResources().getString(R.string.check_connection));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The field is assigned before show(), so the Cancel and Submit handlers dismiss
                // this dialog instance.
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    /**
     * Posts the stored user id and the booking id. When there is no connection, it shows the
     * connection alert and sends no request, so the screen keeps its layout defaults.
     */
    private void callService() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_job_id), id);
            Log.e("postparam--->", postParam.toString());
            if (Constant.isConnectingToInternet(this)) {
                Log.e("connect--->", "yes");
                // The reply is routed to onServiceResponse under
                // REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS.
                new Retrofit2(this, this, postParam, Constant.REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS, "https://app-backend.example/Api/job-view", "3").callService(true);
            } else {
                Log.e("connect--->", "no");
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSendMessage:
                // Opens the chat for this booking, passing the cleaner as receiver.
                Intent intent = new Intent(this, MyMessages.class);
                intent.putExtra("book_id", id);
                intent.putExtra("receiver_id", receiver_id);
                startActivity(intent);
                break;
            case R.id.ivarrow:
                // Starts the history list as a new activity; this screen is not finished.
                Intent ine = new Intent(this, AppointmentHistroy.class);
                startActivity(ine);


        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Every branch of each case ends in a break, so no case falls through to the next.
        switch (requestCode) {
            case 17:
                if (response.isSuccessful()) {
                    try {
                        // The wrapped result is turned back into text and parsed as JSON. This
                        // requires a non-null body on a successful response.
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        result.getInt("result");
                        String message = result.getString("message");
                        Constant.alertDialog(this, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
            case Constant.REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("data--->", status + " message-->" + message);
                        // Only status 1 fills the screen. Any other status leaves the views
                        // untouched and only logs the message.
                        if (status == 1) {
                            JSONObject data = result.getJSONObject("data");
                            receiver_id = data.getString("cleaner_id");
                            txDate.setText(data.getString("date") + " " + data.getString("time"));
                            JSONObject service = data.getJSONObject("service");
                            textServiceType.setText(service.getString("service_name"));
                            JSONObject plan = data.getJSONObject("plan");
                            txPlan.setText(plan.getString("subservice_name"));
                            JSONObject cleaner = data.getJSONObject("cleaner");
                            Cleaner_id = cleaner.getString("id");
                            txCustomerName.setText(cleaner.getString("firstname") + " " + cleaner.getString("lastname"));
                            txContactNumber.setText(cleaner.getString("mobile_number"));
                            contractor_name = cleaner.getString("firstname") + " " + cleaner.getString("lastname");
                            txEmail.setText(cleaner.getString("email"));
                            // "3" shows Completed and "2" shows Cleaner Assigned. Any other value
                            // leaves the layout's text as it is.
                            if (data.getString("status").equals("3")) {
                                txstatus.setText("Completed");
                            } else if (data.getString("status").equals("2")) {
                                txstatus.setText("Cleaner Assigned");
                            } else if (data.getString("status").equals("3")) {
                                txstatus.setText("Booking Confirmed");
                            }
                            // The cleaner's image file name is appended to the image base path and
                            // resized to 100x100. The placeholder shows while it loads.
                            Picasso.with(this)
                                    .load("https://app-backend.example/public/UserImage/" + cleaner.getString("user_image")).resize(100, 100)
                                    .placeholder(getResources().getDrawable(R.drawable.placeholder)).into(IMAGESERVICES);
                            if (data.has("extra_service")) {
                                JSONArray extra_service = data.getJSONArray("extra_service");
                                // A local variable that shadows the field of the same name, so the
                                // field is not changed here.
                                String name = "";
                                // Each name is followed by a comma: ["Oven","Fridge"] gives
                                // "Oven,Fridge,". An empty array sets an empty text.
                                for (int x = 0; x < extra_service.length(); x++) {
                                    JSONObject extra_service1 = extra_service.getJSONObject(x);
                                    name = name + extra_service1.getString("name") + ",";

                                }

                                txExtra.setText(name);
                            }
                            // Without a "rating" key, both fields keep their current values, so on
                            // first load the dialog offers a new review.
                            if (data.has("rating")) {
                                JSONObject review = data.getJSONObject("rating");
                                review_data = review.getString("review");
                                rating_data = review.getString("rating");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                    break;

                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
            case Constant.REQ_RATING_AND_REVIEW:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        // Status 1 shows the message and then goes to the history list. Any other
                        // status shows the message and stays on this screen.
                        if (status == 1) {
                            Constant.alertWithIntent(this, message, AppointmentHistroy.class);
                        } else {
                            Constant.alertDialog(this, message);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
        }
    }
}
