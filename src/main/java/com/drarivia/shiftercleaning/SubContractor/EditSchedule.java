/*
 * Lets the user change the date and hour slots of an existing schedule entry, then posts the
 * change to the edit-timming endpoint. onCreate reads the entry's id, date and time string from
 * the intent and shows the date. It fills a multi-select spinner with twelve fixed hour slots and
 * pre-checks the ones already named in the time string. Tapping the date opens a picker that
 * accepts only dates after today, and the spinner listener rebuilds select_item on every change.
 * Submit validates the input and calls callservice, which falls back to the original time string
 * when no new slots were picked. On a result of 1, the reply's alert leads back to ScheduleList.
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

public class EditSchedule extends AppCompatActivity implements View.OnClickListener,RetrofitResponse {
    TextView txSubmit,txName;
    TextView time_slot;
    /**
     * Formats dates as yyyy-MM-dd. The same format is used for the displayed date, the date that
     * is sent, and the same-day check.
     */
    private SimpleDateFormat dateFormatter;
    ImageView ivarrow;
    /**
     * The twelve slot labels. Their indexes match the positions of the boolean array the spinner
     * passes to its listener.
     */
    ArrayList<String> list;
    DatePickerDialog datePickerDialog;
    MultiSelectSpinner spinner1;
     /**
      * The entry's original values from the intent. edit_time is sent as the slot string when the
      * user picks no new slots.
      */
     String edit_date,edit_time,edit_id;
    /**
     * Comma-terminated list of the chosen slots. It stays empty until the spinner listener runs.
     */
    String select_item="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);
        time_slot=(TextView) findViewById(R.id.time_slot);
        txSubmit=(TextView) findViewById(R.id.txSubmit);
        ivarrow=(ImageView) findViewById(R.id.ivarrow);
        spinner1 = (MultiSelectSpinner) findViewById(R.id.spinner1);
        txName=(TextView) findViewById(R.id.txName);
        txName.setText(getResources().getString(R.string.edit_schedule));
        Log.e("test-->",txName.getText().toString());
        txSubmit.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
         // The intent's extras must contain "date", "id" and "time", because getExtras() is used
         // without a check.
         edit_date=getIntent().getExtras().getString("date");
         edit_id=getIntent().getExtras().getString("id");
         edit_time=getIntent().getExtras().getString("time");
        time_slot.setText(edit_date);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        time_slot.setOnClickListener(this);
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
        // The multiple-choice row layout gives each slot its own check mark.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice, list);
        spinner1.setListAdapter(adapter)
                .setListener(new BaseMultiSelectSpinner.MultiSpinnerListener() {
                    @Override
                    public void onItemsSelected(boolean[] selected) {
                        // The string is rebuilt from scratch on every change, so unchecked slots
                        // drop out. For example, selected[0] and selected[2] true gives
                        // "6AM-7AM,8AM-9AM,".
                        select_item = "";
                        for(int i=0; i<selected.length; i++) {
                            if(selected[i] == true){
                                Log.e("TAG", i
                                        + " : " + list.get(i) + " position-->" + spinner1.getId());
                              select_item=select_item + list.get(i)+",";
                                Log.e("size-->", ""+ select_item);
                            }
                        }
                    }
                })
                .setAllCheckedText("All types")
                .setTitle("Please select time slots")
                .setMinSelectedItems(1);
        // Pre-select the slots the schedule already has
        for (int x = 0; x < list.size(); x++) {
            // This is a substring match against the original time string. A time of
            // "6AM-7AM,8AM-9AM," pre-checks indexes 0 and 2.
            if (getIntent().getExtras().getString("time").contains(list.get(x))) {
                spinner1.selectItem(x, true);
            }
        }
    }
    private void date() {
        // Captured when the dialog opens. It sets the picker's starting date and is the reference
        // for the date check below.
        Calendar newCalendar = Calendar.getInstance();
        Date curDate = new Date();
        String date = dateFormatter.format(curDate);
        datePickerDialog = new DatePickerDialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                Date date1 = newDate.getTime();
                Date date2 = newCalendar.getTime();
                // Past dates and today are rejected
                if (newDate.before(newCalendar)){
                    Constant.alertDialog(EditSchedule.this,"Please select vaild date");
                }

                else if (dateFormatter.format(newDate.getTime()).equals(dateFormatter.format(newCalendar.getTime()))) {
                    // before() alone does not catch today. newDate keeps the time of day from when
                    // the date is set, which is later than newCalendar's time, so it is not before
                    // newCalendar. Comparing the yyyy-MM-dd strings catches the same calendar day.
                    Constant.alertDialog(EditSchedule.this,"Please select vaild date");
                }
                else {
                    // Only a date after today is written into time_slot, and that text is the date
                    // callservice sends.
                    time_slot.setText(dateFormatter.format(newDate.getTime()));
                }


            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void callservice() {
        JSONObject postParam = new JSONObject();
        try {
        if(select_item.equals("")){
            // With no new selection, the original slot string is sent unchanged, so the request
            // always carries a slot value.
            select_item=edit_time;
        }
            postParam.put(getResources().getString(R.string.key_id), edit_id);
            // The date is taken from time_slot's text, which is either the original date or one
            // picked in the dialog.
            postParam.put(getResources().getString(R.string.key_date), time_slot.getText().toString());
            postParam.put(getResources().getString(R.string.Key_slot), select_item);
            if (Constant.isConnectingToInternet(this)) {
                // The request code comes back as position in onServiceResponse and selects the
                // matching case.
                new Retrofit2(this, this, postParam, Constant.REQ_EDIT_SCHEDULE, "https://service.example/Api/edit-timming", "3").callService(true);
            } else {
                Constant.alertDialog(this, getResources().getString(R.string.check_connection));
            }
        } catch (Exception e) {
            // Errors while building or sending the request are only printed, and the user gets no
            // message.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
    switch (v.getId()){
            case R.id.time_slot:
            date();
            break;
        case R.id.txSubmit:
            if(time_slot.getText().equals("")){
                Constant.alertDialog(this,getResources().getString(R.string.validation_date));
            }
            else if(select_item.equals("") && edit_time.equals("")){
                Constant.alertDialog(this,getResources().getString(R.string.validation_time));
            }
           else{
                callservice();
            }
            break;
        case R.id.ivarrow:
            Intent intent=new Intent(this,ScheduleList.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    public void onServiceResponse(int position, Response<PostResponse> response) {
        switch (position) {
            case Constant.REQ_EDIT_SCHEDULE:
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    // The break skips parsing when the HTTP reply was not successful.
                    break;
                }
                JSONObject Reader = null;
                JSONObject result_json = null;
                try {
                    Reader = new JSONObject(response.body().getResult().toString());
                    int result = Reader.getInt("result");
                    String msg = Reader.getString("message");
                    if (result == 1) {
                        // On success the alert leads to ScheduleList. On any other result the user
                        // stays on this screen with the server's message and can try again.
                        Constant.alertWithIntent(this,msg,ScheduleList.class);
                    }

                    else {
                        Constant.alertDialog(this,msg);
                    }
                }
                catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, and the user gets no feedback.
                    e.printStackTrace();
                }
                break;
        }
    }
}
