/*
 * Gathers a booking in a fixed order. onCreate asks for the service list, choosing a service asks
 * for that service's plans, and only then can a plan be picked. Each spinner shows a prompt at
 * position 0, so every model list is one shorter and spinner position p maps to index p-1. All
 * server replies come back through onServiceResponse, keyed by request code. Extras are chosen on
 * ExtraServices and come back through onActivityResult.
 */
package com.drarivia.shiftercleaning.Customer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Model.ServiceModel;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Book a cleaning: a service and one of its plans, the date, how often, and extras chosen on
 * ExtraServices. A booking the server accepts goes on to BookingSummary.
 */
public class AddBooking extends Drawer implements View.OnClickListener, RetrofitResponse {
    /**
     * Marks the ExtraServices result in onActivityResult.
     */
    private static final int REQ_EXTRAS = 3;
    /**
     * The position in this list is the "often" code the server and the lists use: 1 Monthly, 2
     * Weekly, 3 One time service.
     */
    private static final String[] OFTEN = {"How often", "Monthly", "Weekly", "One time service"};

    Spinner spService, spPlan, spOften;
    TextView txDate, txExtra, txBook, txName;
    /**
     * These lists hold the server items behind the spinners, without the prompt row. extras holds
     * the chosen extra services and is also sent to ExtraServices, so that screen receives the
     * current choice.
     */
    ArrayList<ServiceModel> services = new ArrayList<>(), plans = new ArrayList<>(), extras = new ArrayList<>();
    /**
     * The yyyy-MM-dd pattern in Locale.US gives the date string sent to the server. Because these
     * dates are zero-padded and year-first, comparing them as text gives calendar order.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_booking);
        spService = (Spinner) findViewById(R.id.spService);
        spPlan = (Spinner) findViewById(R.id.spPlan);
        spOften = (Spinner) findViewById(R.id.spOften);
        txDate = (TextView) findViewById(R.id.txDate);
        txExtra = (TextView) findViewById(R.id.txExtra);
        txBook = (TextView) findViewById(R.id.txBook);
        txName = (TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.book_now));
        booknow.setChecked(true);
        // A position in this spinner is itself the often code, so it needs no model list.
        spOften.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, OFTEN));
        txDate.setOnClickListener(this);
        txExtra.setOnClickListener(this);
        txBook.setOnClickListener(this);
        spService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the plans and the plan adapter on every service change stops a plan
                // from the previous service being booked. Position 0 is the prompt and loads
                // nothing.
                plans.clear();
                spPlan.setAdapter(null);
                if (position > 0) {
                    // Spinner position p maps to services index p-1. For example, position 2
                    // selects services.get(1).
                    loadPlans(services.get(position - 1).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (Constant.isConnectingToInternet(this)) {
            // A GET with no params. Its reply fills spService in onServiceResponse.
            new Retrofit2(this, this, Constant.REQ_SERVICES_LIST, Constant.SERVICES_LIST).callService(true);
        } else {
            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
        }
    }

    private void loadPlans(String serviceId) {
        try {
            JSONObject postParam = new JSONObject();
            postParam.put(getResources().getString(R.string.key_select_sublist_id), serviceId);
            // The reply comes back under REQ_CHOSEONEOFTHEM and fills spPlan.
            new Retrofit2(this, this, postParam, Constant.REQ_CHOSEONEOFTHEM, Constant.SELECTSUBLIST, "3").callService(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txDate:
                // Read when the dialog opens. It is both the dialog's first date and the lower
                // bound for the check below.
                final Calendar today = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar date = Calendar.getInstance();
                        date.set(year, month, dayOfMonth);
                        // The check compares formatted day strings, so the time of day plays no
                        // part. Today compares equal and is refused, so only a day after today is
                        // accepted.
                        if (dateFormatter.format(date.getTime()).compareTo(dateFormatter.format(today.getTime())) <= 0) {
                            Constant.alertDialog(AddBooking.this, "Please select vaild date");
                        } else {
                            txDate.setText(dateFormatter.format(date.getTime()));
                        }
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.txExtra:
                Intent intent = new Intent(this, ExtraServices.class);
                // ServiceModel is Serializable, which lets the whole list travel in the intent.
                intent.putExtra("list", extras);
                startActivityForResult(intent, REQ_EXTRAS);
                break;
            case R.id.txBook:
                // Position 0 on each spinner is the prompt, so a value below 1 means nothing is
                // chosen. spPlan with no adapter reports -1, which also fails the test.
                if (spService.getSelectedItemPosition() < 1 || spPlan.getSelectedItemPosition() < 1
                        || txDate.getText().toString().isEmpty() || spOften.getSelectedItemPosition() < 1) {
                    Constant.alertDialog(this, getResources().getString(R.string.valid_booking));
                } else {
                    book();
                }
                break;
        }
    }

    private void book() {
        // Each id is followed by a comma. For example, extras with ids 4 and 7 give "4,7,", and no
        // extras give an empty string.
        StringBuilder extraIds = new StringBuilder();
        for (ServiceModel extra : extras) {
            extraIds.append(extra.getId()).append(",");
        }
        try {
            JSONObject postParam = new JSONObject();
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            // The minus one skips the prompt row.
            postParam.put(getResources().getString(R.string.key_service_id), services.get(spService.getSelectedItemPosition() - 1).getId());
            postParam.put(getResources().getString(R.string.key_plan_id), plans.get(spPlan.getSelectedItemPosition() - 1).getId());
            postParam.put(getResources().getString(R.string.key_date), txDate.getText().toString());
            // The often code is the spinner position itself, 1 to 3 once the check has passed.
            postParam.put(getResources().getString(R.string.key_often), String.valueOf(spOften.getSelectedItemPosition()));
            postParam.put(getResources().getString(R.string.key_extra_service), extraIds.toString());
            // If no address is stored, the value is null, and JSONObject.put with null drops the
            // key from the request.
            postParam.put(getResources().getString(R.string.key_address), PreferenceFile.getInstance().getPreferenceData(this, "address"));
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(this, this, postParam, Constant.REQ_BOOKNOW, Constant.BOOKNOW, "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries the list replaces extras. Without one, the previous choice
        // and its label stay.
        if (requestCode == REQ_EXTRAS && data != null && data.hasExtra("list")) {
            extras = (ArrayList<ServiceModel>) data.getSerializableExtra("list");
            StringBuilder names = new StringBuilder();
            for (ServiceModel extra : extras) {
                // The names are joined with ", " between them, for example "Oven, Windows".
                names.append(names.length() > 0 ? ", " : "").append(extra.getService_name());
            }
            txExtra.setText(names);
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        super.onServiceResponse(requestCode, response);
        // An HTTP error gets one generic message. The body would not be read in that case.
        if (!response.isSuccessful()) {
            Constant.alertDialog(this, getResources().getString(R.string.try_again));
            return;
        }
        try {
            JSONObject result = response.body().getResult();
            // The server marks success with result 1. Any other value shows the server's message
            // and stops.
            if (result.getInt("result") != 1) {
                Constant.alertDialog(this, result.getString("message"));
                return;
            }
            switch (requestCode) {
                case Constant.REQ_SERVICES_LIST:
                    fill(spService, services, result.getJSONArray("data"), "service_name", "Select Service");
                    break;
                case Constant.REQ_CHOSEONEOFTHEM:
                    fill(spPlan, plans, result.getJSONArray("data"), "subservice_name", "Select Plan");
                    break;
                case Constant.REQ_BOOKNOW:
                    JSONObject data = result.getJSONObject("data");
                    Intent intent = new Intent(this, BookingSummary.class);
                    intent.putExtra("book_id", data.getString("id"));
                    intent.putExtra("service_name", data.getString("service_name"));
                    intent.putExtra("date", data.getString("date"));
                    // The returned often code indexes OFTEN. For example, 2 shows "Weekly".
                    intent.putExtra("often", OFTEN[data.getInt("often")]);
                    intent.putExtra("cost", data.getString("charges"));
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a model list and its spinner together so that spinner position p matches index p-1,
     * with the prompt first. nameKey is service_name for services and subservice_name for plans,
     * and both are stored through setService_name.
     */
    private void fill(Spinner spinner, ArrayList<ServiceModel> models, JSONArray data, String nameKey, String prompt) throws JSONException {
        models.clear();
        ArrayList<String> names = new ArrayList<>();
        names.add(prompt);
        for (int x = 0; x < data.length(); x++) {
            ServiceModel serviceModel = new ServiceModel();
            serviceModel.setId(data.getJSONObject(x).getString("id"));
            serviceModel.setService_name(data.getJSONObject(x).getString(nameKey));
            models.add(serviceModel);
            names.add(serviceModel.getService_name());
        }
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
    }
}
