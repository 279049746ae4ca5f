/*
 * Collects card details for one booking and posts them to the payment service. onCreate inflates
 * the layout, findId binds the views and reads the booking id from the launching intent, and
 * setClickLisner fills the three spinners and wires the listeners. Pressing the proceed button
 * runs validation, builds a JSON body from the text fields and spinner selections, and sends it
 * through Retrofit2 with Constant.REQ_PAYMENT. The reply comes back through onServiceResponse,
 * which shows the server message and, on success, returns to a fresh Schedule screen. card_Type is
 * written by the card type spinner listener and read later when the request body is built.
 */
package com.drarivia.shiftercleaning.SubContractor;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.Drawer;
import com.drarivia.shiftercleaning.Comman.Schedule;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Response;

public class PaymentDetails extends Drawer implements View.OnFocusChangeListener, View.OnClickListener, RetrofitResponse {


    EditText editCardNumber, editCardHolderName, edit_ccv;
    TextView editExpiryDate, txName;
    Button btn_proccedToPayment;
    String emailPattern = "[a-zA-Z0-9+_.]{4,16}";
    TextView textPaymentDetails;
    Spinner spExpiryYear, spExpirymonth, spCardType;
    Matcher matcher, matcher2, matcher3;
    String book_id,card_Type;
    private static final Pattern PASSWORD_PATTERN = Pattern
            .compile("[a-zA-Z0-9+_.]{4,16}");
    /**
     * The holder name must be one or more letters or spaces; validation matches it against the
     * trimmed text, so an empty field fails.
     */
    Pattern namePattern = Pattern.compile("[a-zA-Z ]+");

    private DatePickerDialog datePickerDialog;

    private SimpleDateFormat dateFormatter;
    /**
     * Index 0 is a placeholder that validation rejects; the other entries are two-digit months, so
     * a July expiry is sent starting with "07-".
     */
    private String[] ExpiryMonth = {"Expiry Month", "01", "02",
            "03", "04", "05", "06", "07", "08",
            "09", "10", "11", "12",};

    /**
     * Built at runtime in setClickLisner: a placeholder at index 0, then the current year and the
     * next 50.
     */
    ArrayList<String> ExpiryYear;
    private String[] ExpiryYear1 = {"Expiry Year",
            "2017", "2018", "2019",
            "2020", "2021 ",
            "2022", "2022",
            "2023", "2024",
            "2025", "2026",
            "2027", "2028",
            "2229", "2030",};

    /**
     * Index 0 is a placeholder; the request sends the selected position rather than the name, so
     * Visa goes as "1" and Discover as "4".
     */
    private String[] cardType = {"Card Type", "Visa",
            "MasterCard", "AmericanExpress",
            "Discover"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findId, because every findViewById call there looks
        // up views in it.
        setContentView(R.layout.activity_payment_details);
        findId();
    }

    private void findId() {
        // The activity must be started with extras carrying "book_id"; that value is sent
        // unchanged as the booking id of the payment.
        book_id = this.getIntent().getExtras().getString("book_id");
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        editCardHolderName = (EditText) findViewById(R.id.editCardHolderName);
        editCardNumber = (EditText) findViewById(R.id.editCardNumber);
        edit_ccv = (EditText) findViewById(R.id.edit_ccv);
        btn_proccedToPayment = (Button) findViewById(R.id.btn_proccedToPayment);
        txName = (TextView) findViewById(R.id.txName);
        spExpiryYear = (Spinner) findViewById(R.id.spExpiryYear);
        spExpirymonth = (Spinner) findViewById(R.id.spExpirymonth);
        spCardType = (Spinner) findViewById(R.id.spCardType);
        txName.setText(getResources().getString(R.string.makepayment));
        setClickLisner();
    }

    private void setClickLisner() {
        btn_proccedToPayment.setOnClickListener(this);
        editCardHolderName.setOnFocusChangeListener(this);
        // Clicks on the CVV field reach onClick but fall into its default branch, so they have no
        // effect.
        edit_ccv.setOnClickListener(this);
        // The placeholder goes in first so that index 0 matches the text validation rejects; the
        // loop then adds thisYear through thisYear + 50 inclusive, which is 51 years, giving the
        // adapter 52 entries.
        ExpiryYear = new ArrayList<String>();
        ExpiryYear.add(0, "Expiry Year");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i <= thisYear + 50; i++) {
            ExpiryYear.add(Integer.toString(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ExpiryYear);
        spExpiryYear.setAdapter(adapter);
        spExpirymonth.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, ExpiryMonth));
        spCardType.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, cardType));

        // onItemSelected also fires with position 0 for the placeholder. Validation checks the
        // spinner's text rather than card_Type, so a placeholder pick is still refused.
        spCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int mSelected = spCardType.getSelectedItemPosition();
                Log.e("Id:", String.valueOf(mSelected) + "position-->" + position);
                // the card type is sent as its position in the spinner
                card_Type = String.valueOf(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proccedToPayment:
                // Nothing is sent unless every check in validation passes; a failing check has
                // already shown its own message.
                if (validation()) {
                    JSONObject postParam = new JSONObject();
                    try {
                        postParam.put(getResources().getString(R.string.key_booking_new_id),book_id );
                        postParam.put(getResources().getString(R.string.key_card_holder_name), editCardHolderName.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_card_number), editCardNumber.getText().toString().trim());
                        // The expiry is sent as month, dash, year from the two spinners: month
                        // "07" with the first listed year gives "07-" followed by the current
                        // year.
                        postParam.put(getResources().getString(R.string.key_card_expiry_date), spExpirymonth.getSelectedItem() + "-" + spExpiryYear.getSelectedItem());
                        postParam.put(getResources().getString(R.string.key_card_type),card_Type );
                        postParam.put(getResources().getString(R.string.key_cvv_number), edit_ccv.getText().toString().trim() );
                        // The request is started only when Constant.isConnectingToInternet reports
                        // a connection; otherwise the check_connection alert is shown and nothing
                        // is sent.
                        if (Constant.isConnectingToInternet(this)) {
                            // Constant.REQ_PAYMENT is the request code that onServiceResponse
                            // switches on to recognise this reply.
                            new Retrofit2(this, this, postParam, Constant.REQ_PAYMENT, "https://api-host.example/Api/paymentservice", "3").callService(true);
                        } else {
                            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                        }
                    } catch (Exception e) {
                        // Any failure while building the JSON or starting the call is only
                        // printed, so the user sees no message.
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }

    }

    private void datePicker() {
        Calendar newCalendar = Calendar.getInstance();
        Date curDate = new Date();
        String curDateString = dateFormatter.format(curDate);
        datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                editExpiryDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the user sees one
     * message at a time; it returns true only when every check passes. A name field that is
     * exactly one space gets the valid_name alert. Any other text whose trimmed form is not
     * letters and spaces, including an empty field, gets an inline error on the field instead of a
     * dialog.
     */
    private boolean validation() {
        boolean ret = false;
        matcher = namePattern.matcher(editCardHolderName.getText()
                .toString().trim());

        if (editCardHolderName.getText().toString().equals(" ")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_name));
        } else if (!matcher.matches()) {
            editCardHolderName.setError(getResources().getString(R.string.text_validation));
        } else if (editCardNumber.getText().toString().trim().isEmpty()) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_card_number));
        } else if (edit_ccv.getText().toString().isEmpty()) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_ccv));
        }else if (spCardType.getSelectedItem().toString().equals("Card Type")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_card_type));
        }else if (spExpirymonth.getSelectedItem().toString().equals("Expiry Month")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_expiry_month));
        }
        else if (spExpiryYear.getSelectedItem().toString().equals("Expiry Year")) {
            Constant.alertDialog(this, getResources().getString(R.string.valid_expiry_year));
        } else
            ret = true;
        return ret;

    }


    /**
     * Registered for the holder name field, but focus changes are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Drawer's handler runs first, before this activity looks at the request code.
        super.onServiceResponse(requestCode, response);
        switch (requestCode) {

           case Constant.REQ_PAYMENT:
                if (response.isSuccessful()) {
                    try {
                        // The body's result is parsed again as JSON; "result" 1 means the payment
                        // went through, and "message" is shown in both cases.
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        if (status == 1) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                            Log.e("altrt inner-->", "yes");
                            builder1.setTitle("Shifter App");
                            builder1.setMessage(message);
                            builder1.setCancelable(true);
                            builder1.setPositiveButton(
                                    "ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // finish, together with the NEW_TASK, CLEAR_TOP and
                                            // CLEAR_TASK flags, leaves Schedule as the only
                                            // activity in the task, so Back cannot return to the
                                            // payment form.
                                            finish();
                                            final Intent in = new Intent(PaymentDetails.this,Schedule.class);
                                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(in);
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        } else {
                            // Any other status shows the server's message and keeps the form open
                            // for another try.
                            Constant.alertDialog(this, message);
                        }
                    } catch (Exception e) {
                        // A body that is not the expected JSON is only logged, with no alert.
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful HTTP response shows the generic try_again alert.
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;

            default:
                break;
        }
    }
}
