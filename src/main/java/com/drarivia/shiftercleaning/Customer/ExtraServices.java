/*
 * Lets the user pick extra services and returns the picks to the caller. onCreate takes earlier
 * picks from the "list" extra into files and requests the full extras list. The response builds
 * the rows and seeds list1 with the earlier picks. Each row tap then adds the row to list1 or
 * removes it. Both the back arrow and the system back return list1 under "list" with result code
 * 2, so the caller gets the picks on either path.
 */
package com.drarivia.shiftercleaning.Customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Adapter.SelectExtraServices;
import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ExtraServices extends AppCompatActivity implements RetrofitResponse {

    /**
     * Picks passed in by the caller. It stays empty when the intent has no "list" extra.
     */
    ArrayList<ServiceModel> files = new ArrayList<>();
    ImageView ivarrow;
    RecyclerView recyclerView;
    ArrayList<ServiceModel> extra_array_list;
    ArrayList<String> extra_list;

    SelectExtraServices adapter;
    TextView txName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);

        extra_array_list = new ArrayList<>();
        extra_list = new ArrayList<>();
        // list1 has no initializer where it is declared below, so it must be created here before
        // the back handlers or the response touch it.
        list1= new ArrayList<>();
        list1.clear();

        txName = (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.extra_selection));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        if (getIntent().hasExtra("list")) {
            files = (ArrayList<ServiceModel>) getIntent().getSerializableExtra("list");
        }

        ivarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("list", list1);
                // Uses the same result code and extra key as onBackPressed, so the caller treats
                // both exits alike.
                setResult(2, intent);
                finish();
            }
        });

        ExtraServices();
    }

    private void ExtraServices() {
        // The reply is handled in onServiceResponse under REQ_EXTRA_SERVICE.
        if (Constant.isConnectingToInternet(ExtraServices.this))
            new Retrofit2(this, this, Constant.REQ_EXTRA_SERVICE, "https://api.booking.example/Api/extraService").callService(true);
        else {
            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Current picks returned to the caller. Membership is tested with contains, which relies on
     * ServiceModel's equals.
     */
    ArrayList<ServiceModel> list1 ;
    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        switch (requestCode) {
            case Constant.REQ_EXTRA_SERVICE:

                if (response.isSuccessful()) {
                    // Cleared before refilling so a repeated response does not duplicate rows or
                    // picks.
                    list1.clear();
                    extra_array_list.clear();
                    extra_list.clear();
                    try {
                        JSONObject result = new JSONObject(response.body().getResult().toString());

                        JSONArray data;
                        // If "result" is not 1, no adapter is set and no alert is shown, so the
                        // list stays blank.
                        if (result.getInt("result") == 1) {
                            data = result.getJSONArray("data");
                            for (int x = 0; x < data.length(); x++) {
                                ServiceModel serviceModel = new ServiceModel();
                                JSONObject object = data.getJSONObject(x);
                                serviceModel.setSelected(false);
                                serviceModel.setId(object.getString("id"));
                                serviceModel.setService_name(object.getString("name"));
                                serviceModel.setImage(object.getString("image"));
                                serviceModel.setSelected(false);
                                extra_list.add(object.getString("name"));
                                extra_array_list.add(serviceModel);
                            }
                            //if array list already contain elements
                            if (!files.isEmpty()) {
                                for (int i = 0; i < files.size(); i++) {
                                    if (!list1.contains(files.get(i))) {
                                        list1.add(files.get(i));
                                    }
                                }
                            }
                            // The adapter also receives files, so rows can be drawn as already
                            // picked.
                            adapter = new SelectExtraServices(extra_array_list, this, files);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new SelectExtraServices.MyClickListener() {
                                @Override
                                public void setOnItemClick(View v, int pos) {

                                    ImageView selected_image = (ImageView) v.findViewById(R.id.selected_image);
                                    // In both branches list1 membership, not the view state,
                                    // decides the outcome: a row already in list1 is removed and
                                    // shown unselected, otherwise it is added and shown selected.
                                    // The view's selected flag only flips.
                                    if (v.isSelected()) {
                                        v.setSelected(false);
                                        if (list1.contains(extra_array_list.get(pos)))
                                        {
                                            list1.remove(extra_array_list.get(pos));
                                            selected_image.setBackground(getResources().getDrawable(R.drawable.un_selected));
                                        }
                                        else
                                        {
                                            list1.add(extra_array_list.get(pos));
                                            selected_image.setBackground(getResources().getDrawable(R.drawable.select));
                                        }
                                    }
                                    else {
                                        v.setSelected(true);
                                        if (!list1.contains(extra_array_list.get(pos)))
                                        {
                                            list1.add(extra_array_list.get(pos));
                                            selected_image.setBackground(getResources().getDrawable(R.drawable.select));
                                        }

                                        else    {
                                            list1.remove(extra_array_list.get(pos));
                                            selected_image.setBackground(getResources().getDrawable(R.drawable.un_selected));
                                        }
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply shows the try-again alert, and the rows stay empty
                        // because the lists were cleared.
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("list", list1);
        setResult(2,intent);
        finish();
    }
}
