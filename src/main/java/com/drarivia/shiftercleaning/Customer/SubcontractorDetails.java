/*
 * Shows one contractor's profile. On creation it posts the contractor_id taken from the launching
 * intent, and the reply fills the name, contact details, rating, photo, services, plans and
 * reviews. The See all link shows or hides the review list. The static list-height helper does not
 * depend on the rest of the class; it measures a ListView's rows to size the list to its content.
 */
package com.drarivia.shiftercleaning.Customer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.ReviewList;
import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SubcontractorDetails extends Drawer implements RetrofitResponse {
    TextView txName;
    ImageView imageContractorProfile;
    TextView textContractorName, textContractorAddress, textContractorService, textContractorEmail, textContractorNumber, text_postel_code, txSeeAll, txPlan;
    RatingBar ContractorRatingBar;
    ArrayList<String> arrayList;
    LinearLayout lnReview;
    RecyclerView review_list;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcontractor_details);
        findId();
    }

    /**
     * Binds the views, tints the rating bar and wires the See all toggle before the request goes
     * out, so the reply finds every view it writes to already bound.
     */
    private void findId() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        txName = (TextView) findViewById(R.id.txName);
        arrayList = new ArrayList<>();
        txName.setText("Details");
        textContractorName = (TextView) findViewById(R.id.textContractorName);
        txSeeAll = (TextView) findViewById(R.id.txSeeAll);

        review_list = (RecyclerView) findViewById(R.id.review_list);
        lnReview = (LinearLayout) findViewById(R.id.lnReview);
        ContractorRatingBar = (RatingBar) findViewById(R.id.ContractorRatingBar);
        textContractorAddress = (TextView) findViewById(R.id.textContractorAddress);
        textContractorNumber = (TextView) findViewById(R.id.textContractorNumber);
        textContractorEmail = (TextView) findViewById(R.id.textContractorEmail);
        txPlan = (TextView) findViewById(R.id.txPlan);
        textContractorService = (TextView) findViewById(R.id.textContractorService);

        text_postel_code = (TextView) findViewById(R.id.text_postel_code);
        imageContractorProfile = (ImageView) findViewById(R.id.imageContractorProfile);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        review_list.setLayoutManager(mLayoutManager);

        // Index 2 of the RatingBar's progress LayerDrawable is the filled-star layer; only the
        // filled stars get the colour filter.
        LayerDrawable stars = (LayerDrawable) ContractorRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.rgb(251, 145, 42), PorterDuff.Mode.SRC_ATOP);

        txSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the review list between shown and gone. isShown also takes the
                // ancestors' visibility into account.
                if (review_list.isShown()) {
                    review_list.setVisibility(View.GONE);
                } else {
                    review_list.setVisibility(View.VISIBLE);
                }
            }
        });
        callservice();
    }

    private void callservice() {
        JSONObject postParam = new JSONObject();
        try {
            // getExtras() has to return a bundle; if it is null the exception lands in the catch
            // below and no request is sent.
            postParam.put(getResources().getString(R.string.key_contractora_id), getIntent().getExtras().getString("contractor_id"));
            if (Constant.isConnectingToInternet(this)) {
                // The reply comes back to onServiceResponse under REQ_CONTRACTOR_DETAILS.
                new Retrofit2(this, this, postParam, Constant.REQ_CONTRACTOR_DETAILS, "https://api.example/Api/contractor-detail", "3").callService(true);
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
            case Constant.REQ_CONTRACTOR_DETAILS:
                if (response.isSuccessful()) {
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        // Any status other than 1 leaves every view with its layout defaults.
                        if (status == 1) {
                            JSONObject data = result.getJSONObject("data");
                            textContractorName.setText(data.getString("firstname") + " " + data.getString("lastname"));
                            textContractorAddress.setText(data.getString("address"));
                            textContractorEmail.setText(data.getString("email"));
                            textContractorNumber.setText(data.getString("mobile_number"));
                            text_postel_code.setText(data.getString("zipcode"));

                            // "N/A" means the contractor has no rating, and the bar keeps its
                            // default. Any other value is parsed as a float, so "4.5" fills four
                            // and a half stars.
                            if (!data.getString("average_rating").equals("N/A")) {
                                ContractorRatingBar.setRating(Float.parseFloat(data.getString("average_rating")));

                            }
                            // The image file name is appended to a fixed folder URL. Picasso loads
                            // it off the main thread, resizes it to 100 by 100 pixels and shows
                            // the placeholder until it arrives.
                            Picasso.with(this).load("https://api.example/public/UserImage/" + data.getString("user_image")).resize(100, 100).
                                    placeholder(getResources().getDrawable(R.drawable.placeholder)).
                                    into(imageContractorProfile);

                            String services = "";
                            String sub_category = "";

                            // Service names are joined with no separator, while every service's
                            // plans are joined with a trailing ", ". Services Deep and Window with
                            // plans Basic and Plus give "DeepWindow" and "Basic, Plus, ".
                            JSONArray cleanerservic = data.getJSONArray("service");
                            for (int x = 0; x < cleanerservic.length(); x++) {
                                JSONObject obj = cleanerservic.getJSONObject(x);
                                services = services + obj.getString("service_name");
                                JSONArray subservices = obj.getJSONArray("plan");

                                for (int y = 0; y < subservices.length(); y++) {
                                    JSONObject subobj = subservices.getJSONObject(y);
                                    sub_category = sub_category +  subobj.getString("plan_name") + ", ";

                                }

                            }
                            textContractorService.setText(services);
                            txPlan.setText(sub_category);

                            JSONArray reviews = data.getJSONArray("reviews");
                            // Each review is shown as its reviewer's name followed by the review
                            // text in brackets.
                            for (int x = 0; x < reviews.length(); x++) {
                                JSONObject object = reviews.getJSONObject(x);
                                arrayList.add(object.getString("name") + " (" + object.getString("review") + ")");
                            }
                            // With no reviews the whole review section is hidden, but the empty
                            // adapter below is still attached.
                            if (arrayList.size() == 0) {
                                lnReview.setVisibility(View.GONE);
                            }
                            ReviewList adapter = new ReviewList(this, arrayList);
                            review_list.setAdapter(adapter);

                        }
                    } catch (JSONException e) {
                        // A reply that lacks any of the fields read above lands here. Views filled
                        // before the missing field keep their new text.
                        e.printStackTrace();
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

    /**
     * Sizes a ListView to the total height of its rows so the list needs no scrolling of its own,
     * for example inside a ScrollView. Each row comes from the adapter and is measured with an
     * UNSPECIFIED spec built from the list's width. Three rows of 50 px with 2 px dividers give
     * 150 + 2 × 2 = 154 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets explicit layout params. Later rows pass the previous view
            // back as the convert view, so the adapter may reuse it with those params.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only count - 1 dividers are added, one between each pair of rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
