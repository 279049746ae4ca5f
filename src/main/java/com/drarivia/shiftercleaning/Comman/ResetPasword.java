/*
 * Lets a signed-in user change their password. The three fields are checked locally, then the old
 * and new values are posted with the stored user id, and the reply decides whether to go on to
 * MyProfile or show the server's message. onCreate wires the views and listeners through findId
 * and setClickLisner. onClick drives validation and the request, and onServiceResponse handles the
 * reply for REQ_RESET_PASSWORD. Focus changes only swap each field's right-hand icon.
 */
package com.drarivia.shiftercleaning.Comman;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own click, focus and network-reply listener, so the switch statements on view id and
 * request code route every event.
 */
public class ResetPasword extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener,
        RetrofitResponse {
    EditText edOldPassword, edNewPassword, edconfirm_password;
    TextView txSave, txName;
    ImageView ivarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pasword);
        findId();
    }


    private void findId() {
        edOldPassword = (EditText) findViewById(R.id.edOldPassword);
        edNewPassword = (EditText) findViewById(R.id.edNewPassword);
        edconfirm_password = (EditText) findViewById(R.id.edconfirm_password);
        txSave = (TextView) findViewById(R.id.txSave);
        txName = (TextView) findViewById(R.id.txName);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txName.setText(getResources().getString(R.string.resetpassword));
        setClickLisner();
    }

    private void setClickLisner() {
        txSave.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
        edOldPassword.setOnFocusChangeListener(this);
        edNewPassword.setOnFocusChangeListener(this);
        edconfirm_password.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the save text and the back arrow are registered for clicks, so any other id falls
        // through the switch untouched.
        switch (v.getId()) {
            case R.id.txSave:
                Constant.hideKeyboard(ResetPasword.this, v);
                // Nothing is sent unless every field passes; fields that failed already carry
                // their error text.
                if (validation()) {
                    Log.e("inside--->", "yes");
                    JSONObject postParam = new JSONObject();
                    try {
                        // The user id is read from the preference stored under "id" and sent under
                        // the literal key "user_id", while both password keys come from string
                        // resources.
                        postParam.put("user_id", PreferenceFile.getInstance().getPreferenceData(ResetPasword.this, "id"));
                        // Spaces at either end are dropped from the values sent, as
                        // validation() checks the trimmed text.
                        postParam.put(getResources().getString(R.string.key_old_password), edOldPassword.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_new_password), edNewPassword.getText().toString().trim());
                        Log.e("postparam--->", "user_id: " + postParam.optString("user_id"));
                        // Without a connection no request is made and only an alert is shown, and
                        // the typed values stay in the fields.
                        if (Constant.isConnectingToInternet(ResetPasword.this)) {
                            Log.e("connect--->", "yes");
                            new Retrofit2(ResetPasword.this, this, postParam, Constant.REQ_RESET_PASSWORD,
                                    "https://backend.example/Api/resetPassword", "3").callService(true);

                        } else {
                            Log.e("connect--->", "no");
                            Constant.alertDialog(ResetPasword.this, getResources().getString(R.string.check_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            // The arrow starts MyProfile as a new activity; this activity is not finished here.
            case R.id.ivarrow:
                Intent intent = new Intent(ResetPasword.this, MyProfile.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Every check runs even after one fails, so all empty fields get their errors at once; the
     * result is true only if none failed.
     */
    private boolean validation() {
        boolean check = true;
        if (edOldPassword.getText().toString().trim().equals("")) {
            edOldPassword.setError(getResources().getString(R.string.valid_old_password));
            check = false;
        }
        if (edNewPassword.getText().toString().trim().equals("")) {
            edNewPassword.setError(getResources().getString(R.string.valid_new_password));
            check = false;
        }

        // The confirm field is compared without trimming: a new password of "abc " passes its
        // trimmed non-empty check, but a confirm of "abc" then fails the exact equals.
        if (edconfirm_password.getText().toString().isEmpty()) {
            edconfirm_password.setError(getResources().getString(R.string.valid_con_pass));
            check = false;
        } else if (!edconfirm_password.getText().toString().equals(edNewPassword.getText().toString())) {
            Log.e("password-->", "confirm mismatch");
            // A mismatch is flagged on the new-password field, not on the confirm field.
            edNewPassword.setError(getResources().getString(R.string.same_password));
            check = false;
        } else {
            Log.e("return-->", String.valueOf(check));
        }

        return check;
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        switch (requestCode) {
            case Constant.REQ_RESET_PASSWORD:
                if (response.isSuccessful()) {
                    try {
                        Log.e("response--->", response.body().getResult().toString());
                        JSONObject result = new JSONObject(response.body().getResult().toString());
                        // A missing or non-numeric "result", or a missing "message", throws
                        // JSONException, which is only printed, so no dialog appears.
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        // Status 1 counts as success and hands the message and MyProfile to
                        // alertWithIntent; any other status only shows the server's message.
                        if (status == 1) {
                            Constant.alertWithIntent(ResetPasword.this, message, MyProfile.class);
                        } else {
                            Constant.alertDialog(ResetPasword.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-successful HTTP response shows a generic retry message, and the body
                    // is not read.
                    Constant.alertDialog(ResetPasword.this, getResources().getString(R.string.try_again));
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each password field shows the orange icon while focused and the plain one once focus
        // leaves, always in the end (right) drawable slot.
        switch (v.getId()) {

            case R.id.edconfirm_password:
                if (hasFocus) {
                    edconfirm_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_password, 0);
                } else {
                    edconfirm_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password, 0);
                }
                break;
            case R.id.edOldPassword:
                if (hasFocus) {
                    edOldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_password, 0);
                } else {
                    edOldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password, 0);
                }
                break;
            case R.id.edNewPassword:
                if (hasFocus) {
                    edNewPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_password, 0);
                } else {
                    edNewPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password, 0);
                }
                break;
        }

    }
}
