/*
 * Contact form screen inside the drawer. It pre-fills email, phone and full name from saved
 * preferences and swaps field icons as focus moves. On submit it validates the input and posts the
 * form as JSON through Retrofit2. The request code REQ_CONTACTUS ties the submit in onClick to the
 * reply in onServiceResponse, which either shows the server message and goes on to Login or shows
 * an error dialog. No request is sent unless validation passes and a connection is present.
 */
package com.drarivia.shiftercleaning.Comman;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Contactus extends Drawer implements View.OnFocusChangeListener, View.OnClickListener, RetrofitResponse {

    EditText edEmail, edName, etContactUs, edSubject, etQuery;
    String emailPattern = "[a-zA-Z0-9+_.]{4,16}";
    Button btn_submit;
    Pattern p1 = Pattern.compile("[a-zA-Z ]+");
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+_.]{4,16}");

    TextView txName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // contactus is inherited; checking it marks this screen's entry as selected.
        contactus.setChecked(true);
        findId();
        setClickLisner();
    }

    private void findId() {

        etContactUs = (EditText) findViewById(R.id.etContactUs);
        edEmail = (EditText) findViewById(R.id.edEmail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        etQuery = (EditText) findViewById(R.id.etQuery);
        txName = (TextView) findViewById(R.id.txName);
        edName = (EditText) findViewById(R.id.edName);
        edSubject = (EditText) findViewById(R.id.edSubject);
        txName.setText(getResources().getString(R.string.contactus));
        btn_submit.setOnClickListener(this);

        edEmail.setText(PreferenceFile.getInstance().getPreferenceData(this,"email"));
        etContactUs.setText(PreferenceFile.getInstance().getPreferenceData(this,"mobile_number"));
        // The first and last names are joined with a single space, e.g. "Ann" and "Lee" become
        // "Ann Lee".
        edName.setText(PreferenceFile.getInstance().getPreferenceData(this,"firstname") + " "+ PreferenceFile.getInstance().getPreferenceData(this,"lastname"));

    }

    private void setClickLisner() {

        // etQuery gets the listener too, but onFocusChange has no case for it, so its icon never
        // changes.
        etQuery.setOnFocusChangeListener(this);
        etContactUs.setOnFocusChangeListener(this);
        edSubject.setOnFocusChangeListener(this);
        edEmail.setOnFocusChangeListener(this);
        edName.setOnFocusChangeListener(this);
        btn_submit.setOnClickListener(this);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Each listed field swaps its right-hand drawable: an orange variant while focused, and
        // the plain one once focus leaves.
        switch (v.getId()) {
            case R.id.edEmail:
                if (hasFocus) {
                    edEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_email, 0);
                } else {
                    edEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.email, 0);
                }
                break;
            case R.id.edSubject:
                if (hasFocus) {
                    edSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stickyorg, 0);
                } else {
                    edSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sticky, 0);
                }
                break;
            case R.id.edName:
                if (hasFocus) {
                    edName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_name, 0);
                } else {
                    edName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.first_name, 0);
                }
                break;

            case R.id.etContactUs:
                if (hasFocus) {
                    etContactUs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_contact, 0);
                } else {
                    etContactUs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contact, 0);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // Nothing is built or sent unless validation() returns true.
                if (validation()) {
                    Log.e("inside--->", "yes");
                    JSONObject postParam = new JSONObject();

                    try {
                        // The JSON keys are read from string resources, and every value is trimmed
                        // of surrounding spaces.
                        postParam.put(getResources().getString(R.string.key_email), edEmail.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_user_name), edName.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_number), etContactUs.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_subject), edSubject.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_query), etQuery.getText().toString().trim());
                        Log.e("postparam--->",postParam.toString());
                        // With no connection an alert is shown and no request is made;
                        // REQ_CONTACTUS tags the call so the reply reaches the matching case in
                        // onServiceResponse.
                        if (Constant.isConnectingToInternet(this)) {
                            Log.e("connect--->", "yes");
                            new Retrofit2(this, this, postParam, Constant.REQ_CONTACTUS, "https://service.example/Api/contact", "3").callService(true);
                        } else {
                            Log.e("connect--->", "no");
                            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    private boolean validation() {

        boolean check = true;


        // An empty email field gets an inline error and also fails the EMAIL_ADDRESS match below,
        // so the user sees both the field error and an alert.
        if (edEmail.getText().toString().equals("")) {
            edEmail.setError(getResources().getString(R.string.email_validation));
            check = false;
        }
        if (!edEmail.getText().toString().trim().matches(android.util.Patterns.EMAIL_ADDRESS.pattern())) {
            Constant.alertDialog(this, getResources().getString(R.string.email_correction_validation));

            check = false;
        }

        // This chain stops at the first empty field among email, name and subject and then falls
        // through to return false. Phone and query are checked, and check is returned, only when
        // all three are filled. E.g. a full form with email "abc" shows the alert above and still
        // returns false through the later return.
        if (edEmail.getText().toString().isEmpty()) {
            edEmail.setError(getResources().getString(R.string.valid_email));
        } else if (edName.getText().toString().isEmpty()) {
            edName.setError(getResources().getString(R.string.valid_name));
        } else if (edSubject.getText().toString().isEmpty()) {
            edSubject.setError(getResources().getString(R.string.valid_subject));
        } else {

            if (etContactUs.getText().toString().equals("")) {
                etContactUs.setError(getResources().getString(R.string.valid_contact_number));
                check = false;
            }
            // An empty number also fails this length test, so its error text replaces the one set
            // just above; "12345" has length 5 and is rejected.
            if ((etContactUs.getText().toString().length() < 10)) {
                etContactUs.setError(getResources().getString(R.string.valid_contact_no));
                check = false;

            }
            if (etQuery.getText().toString().equals("")) {
                etQuery.setError(getResources().getString(R.string.query));
                check = false;
            }

            Log.e("return-->", String.valueOf(check));
            return check;
        }
        return false;
    }

    @Override
    public void onServiceResponse(int reqCode ,Response<PostResponse> response){
        // The parent handles the response first, then this class handles its own request code.
        super.onServiceResponse(reqCode,response);
        JSONObject jsonObject;
        switch(reqCode){
            case Constant.REQ_CONTACTUS:
                if (response.isSuccessful()){
                    try {
                        // The result payload is parsed as JSON and must hold both "result" and
                        // "message"; if either is missing, a JSONException is thrown and only
                        // logged, so no dialog appears.
                        jsonObject=new JSONObject(response.body().getResult().toString());
                        int result=jsonObject.getInt("result");
                        String message=jsonObject.getString("message");
                        // A result of 1 shows the server message and moves to Login through
                        // alertWithIntent; any other value shows the message from the response
                        // wrapper, not the one parsed here.
                        if (result==1){
                            Constant.alertWithIntent(this,message,Login.class);
                        }else {
                            Constant.alertDialog(this,response.body().getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // An HTTP status outside 200–299 shows a generic try-again message.
                    Constant.alertDialog(this,getResources().getString(R.string.try_again));
                }

                break;
            default:
                break;

        }

    }


}
