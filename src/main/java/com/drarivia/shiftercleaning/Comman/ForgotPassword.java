/*
 * Lets a user request a password reset by email. findId binds the views, and setClickListner
 * routes clicks and focus changes back to this activity. The submit button and the resend link
 * both validate the field and post the trimmed email under the same request code.
 * onServiceResponse handles that reply: status 1 reveals the resend link and shows the server
 * message with Login as the follow-up screen, and any other status just shows the message. The
 * back arrow opens AfterSplash.
 */
package com.drarivia.shiftercleaning.Comman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener, RetrofitResponse {

    TextView txName, textResend,textEmail;
    ImageView ivarrow, logo;
    EditText editEmail;
    Button btn_Submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        findId();
    }

    private void findId() {
        txName = (TextView) findViewById(R.id.txName);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        logo = (ImageView) findViewById(R.id.logo);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        textResend = (TextView) findViewById(R.id.textResend);
        // Bound to the view with id textRegister; the field is not used anywhere else in this
        // class.
        textEmail = (TextView) findViewById(R.id.textRegister);
        editEmail = (EditText) findViewById(R.id.editEmail);
        txName.setText(getResources().getString(R.string.forgot_password));
        setClickListner();
    }

    private void setClickListner() {
        btn_Submit.setOnClickListener(this);
        textResend.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
        editEmail.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit and resend run identical code, so a change to the request has to be made in
            // both branches.
            case R.id.btn_Submit:
                if (validation()) {
                    Log.e("inside--->", "yes");
                    JSONObject postParam = new JSONObject();
                    try {
                        // The key name comes from string resources, so the field name sent to the
                        // server is defined there.
                        postParam.put(getResources().getString(R.string.key_email), editEmail.getText().toString().trim());
                        Log.e("postparam--->", postParam.toString());
                        if (Constant.isConnectingToInternet(this)) {
                            Log.e("connect--->", "yes");
                            // The request code passed here is the value onServiceResponse switches
                            // on to recognise this reply.
                            new Retrofit2(this, this, postParam, Constant.REQFORGETPASSWORD, "https://booking-api.example/Api/forgotPassword", "3").callService(true);
                        } else {
                            Log.e("connect--->", "no");
                            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.textResend:
                if (validation()) {
                    Log.e("inside--->", "yes");
                    JSONObject postParam = new JSONObject();
                    try {
                        postParam.put(getResources().getString(R.string.key_email), editEmail.getText().toString().trim());
                        Log.e("postparam--->", postParam.toString());
                        if (Constant.isConnectingToInternet(this)) {
                            Log.e("connect--->", "yes");
                            new Retrofit2(this, this, postParam, Constant.REQFORGETPASSWORD, "https://booking-api.example/Api/forgotPassword", "3").callService(true);
                        } else {
                            Log.e("connect--->", "no");
                            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.ivarrow:
                // Starts AfterSplash without finishing this screen, so it stays on the back stack.
                Intent intent=new Intent(this,AfterSplash.class);
                startActivity(intent);

                break;
        }
    }


    /**
     * Only a completely empty field fails. Whitespace-only text passes here and is trimmed to
     * nothing when the request is built, and the address format is not checked.
     */
    private boolean validation(){
        boolean check=true;
        if(editEmail.getText().toString().equals("")){
            editEmail.setError(getResources().getString(R.string.email_validation));
            check=false;
        }
        Log.e("return-->", String.valueOf(check));
        return check;
    }

    /**
     * Swaps the field's right-hand icon between the highlighted and plain email drawables as focus
     * enters and leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.editEmail:
                if (hasFocus) {
                    editEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_email, 0);
                } else {
                    editEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.email, 0);
                }
                break;
        }

    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        switch (requestCode) {
            case Constant.REQFORGETPASSWORD:
                if (response.isSuccessful()) {
                    JSONObject result = null;
                    try {
                        // The result is converted to text and parsed again, so the reply must be a
                        // JSON object with an integer "result" and a string "message".
                        result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        if (status == 1) {
                            // Makes the resend link visible so another reset email can be
                            // requested for the same address.
                            textResend.setVisibility(View.VISIBLE);
                            Constant.alertWithIntent(this,message,Login.class);
                        } else {
                            Constant.alertDialog(this,message);
                        }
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
