/*
 * Lets the stored user add a schedule entry: a later date picked from a dialog and one or more
 * hourly slots from a multi-select spinner. The date is kept as the text of time_slot, and the
 * spinner listener joins the chosen slots into select_item. Submit checks that both are set, then
 * posts the user id, date and slot string. Result 1 shows the server message and moves to
 * ScheduleList; other results, HTTP failures and unparseable bodies show an alert. The arrow opens
 * ScheduleList directly.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import io.apptik.widget.multiselectspinner.BaseMultiSelectSpinner;
import io.apptik.widget.multiselectspinner.MultiSelectSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddWeeklySchedule extends AppCompatActivity implements View.OnClickListener, RetrofitResponse {

    TextView time_slot, txSubmit, txName, txHeading;
    ImageView ivarrow;
    MultiSelectSpinner spinner1;
    /**
     * Comma-joined chosen slots; empty means no slot is selected, which blocks submit.
     */
    String select_item = "";
    ArrayList<String> list;
    DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;

    String[] add_service = {"Add Slots", "6Am-7Am", "7Am-8Am", "8Am-9Am", "9Am-10Am", "10Am-11Am", "11Am-12Am", "12Am-1Pm", "1Pm-2Pm", "2Pm-3Pm"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_time_schedule);
        time_slot = (TextView) findViewById(R.id.time_slot);
        txSubmit = (TextView) findViewById(R.id.txSubmit);
        ivarrow= (ImageView) findViewById(R.id.ivarrow);

        spinner1 = (MultiSelectSpinner) findViewById(R.id.spinner1);
        txName = (TextView) findViewById(R.id.txName);
        txHeading = (TextView) findViewById(R.id.txHeading);
        txName.setText(getResources().getString(R.string.Add_schedule));
        Log.e("test-->", txName.getText().toString());
        txSubmit.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
        // Dates are written and compared as yyyy-MM-dd with US locale digits; date() uses the same
        // formatter for its same-day check.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        time_slot.setOnClickListener(this);

        ArrayAdapter<String> services = new ArrayAdapter(this, android.R.layout.simple_spinner_item, add_service);
        // Order matters: the listener maps selected[i] to list.get(i), so entries must stay in
        // this order.
        list = new ArrayList<String>();
        list.add("6AM-7AM");
        list.add("7AM-8AM");
        list.add("8AM-9AM");
        list.add("9AM-10AM");
        list.add("10AM-11AM");
        list.add("11AM-12AM");
        list.add("12AM-1PM");
        list.add("1PM-2PM");
        list.add("2PM-3PM");
        list.add("3PM-4PM");
        list.add("4PM-5PM");
        list.add("5PM-6PM");


        spinner1.setTitle("Please select time slots");
        select_item = "";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, list);
        spinner1.setListAdapter(adapter)
                .setListener(new BaseMultiSelectSpinner.MultiSpinnerListener() {
                    // Gets one flag per list entry and rebuilds select_item from scratch. Example:
                    // indices 0 and 2 give "6AM-7AM,8AM-9AM,", trailing comma included. The
                    // heading is hidden once any slot is chosen and is not shown again here.
                    public void onItemsSelected(boolean[] selected) {
                        // Rebuild the comma-separated slot list from the current selection
                        select_item = "";
                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i]) {
                                txHeading.setVisibility(View.GONE);
                                Log.e("TAG", i + " : " + list.get(i));
                                select_item = select_item + list.get(i) + ",";
                            }
                        }
                    }
                }).setAllCheckedText("All types").setTitle("Please select time slots").setMinSelectedItems(1);
    }

    /**
     * Opens a picker on today's date. Only a day after today is written to time_slot; earlier days
     * and today itself get an alert.
     */
    private void date() {

        Calendar newCalendar = Calendar.getInstance();
        Date curDate = new Date();
        String CDate = dateFormatter.format(curDate);
        datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // set changes only the date fields, so newDate keeps the current time of day.
                newDate.set(year, monthOfYear, dayOfMonth);
                Date date1 = newDate.getTime();
                Date date2 = newCalendar.getTime();
                if (newDate.before(newCalendar)) {
                    Constant.alertDialog(AddWeeklySchedule.this, "Please select vaild date");
                } else if (dateFormatter.format(newDate.getTime()).equals(dateFormatter.format(newCalendar.getTime()))) {
                    Constant.alertDialog(AddWeeklySchedule.this, "Please select vaild date");
                } else {
                    time_slot.setText(dateFormatter.format(newDate.getTime()));
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txSubmit:
                // The date is checked before the slots, and only the first missing value is
                // reported.
                if (time_slot.getText().equals("")) {
                    Constant.alertDialog(AddWeeklySchedule.this, getResources().getString(R.string.validation_date));
                } else if (select_item.equals("")) {
                    Constant.alertDialog(AddWeeklySchedule.this, getResources().getString(R.string.validation_time));
                } else {
                    callservice();
                }
                break;

            case R.id.time_slot:
                date();
                break;
            case R.id.ivarrow:
                Intent intent=new Intent(this,ScheduleList.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the user id, the date text and the joined slot string; the reply arrives under
     * REQ_ADD_SERVICES. Without a connection only an alert is shown.
     */
    private void callservice() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put(getResources().getString(R.string.key_user_id), PreferenceFile.getInstance().getPreferenceData(this, "id"));
            postParam.put(getResources().getString(R.string.key_date), time_slot.getText().toString());
            postParam.put(getResources().getString(R.string.Key_slot), select_item);
            if (Constant.isConnectingToInternet(this)) {
                new Retrofit2(this, this, postParam, Constant.REQ_ADD_SERVICES, "https://api-host.example/Api/add-time", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        switch (requestCode) {
            case Constant.REQ_ADD_SERVICES:
                // An HTTP failure shows try-again and leaves the switch before the body is read.
                if (!response.isSuccessful()) {
                    Constant.alertDialog(AddWeeklySchedule.this, getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    int status = result.getInt("result");
                    String message = result.getString("message");
                    if (status == 1) {
                        Constant.alertWithIntent(AddWeeklySchedule.this, message, ScheduleList.class);
                    } else {
                        Constant.alertDialog(AddWeeklySchedule.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable body also shows try-again, so the user always gets feedback.
                    Constant.alertDialog(AddWeeklySchedule.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

}
