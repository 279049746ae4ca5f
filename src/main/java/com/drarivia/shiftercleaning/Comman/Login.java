/*
 * Signs a user in and registers the device before opening the home screen for the user's role.
 * onCreate binds the views, asks for any ungranted runtime permissions, hides the keyboard and
 * wires the listeners. Tapping login validates both fields and posts them under REQ_LOGIN. A
 * status 1 reply stores the profile in PreferenceFile and then posts a second, REQ_ADD_DEVICE
 * request built from those stored values. The device token id is saved only when that second reply
 * also succeeds, and then Services or RecentBookings starts by usertype, so the two requests must
 * complete in this order.
 */
package com.drarivia.shiftercleaning.Comman;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Customer.Services;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.App;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PostResponse;
import com.drarivia.shiftercleaning.Util.PreferenceFile;
import com.drarivia.shiftercleaning.Util.Retrofit2;
import com.drarivia.shiftercleaning.Util.RetrofitResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Login extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener, RetrofitResponse {

    EditText edEmail, edPassword;
    TextView tvForgetPassword, clickHere, txName, txLogin;
    ImageView ivarrow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(getResources().getString(R.string.login_page));
        initilization();
        Constant.hideKeyboard(this,getCurrentFocus());
        setClickListner();
    }
    private void initilization() {
        txName = (TextView) findViewById(R.id.txName);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        txName.setText(getResources().getString(R.string.login_page));
        edEmail = (EditText) findViewById(R.id.edEmail);
        edPassword = (EditText) findViewById(R.id.edPassword);
        ivarrow = (ImageView) findViewById(R.id.ivarrow);
        txLogin = (TextView) findViewById(R.id.txLogin);
        clickHere = (TextView) findViewById(R.id.clickHere);
        // Masks the password characters whatever the layout declares.
        edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Permissions are requested as soon as the views are bound, before the listeners are set.
        checkPermission();
    }
    private void setClickListner() {
        edEmail.setOnFocusChangeListener(this);
        edPassword.setOnFocusChangeListener(this);
        txLogin.setOnClickListener(this);
        ivarrow.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        clickHere.setOnClickListener(this);
    }

    private void checkPermission() {
        // Runtime checks only exist from API 23 (M); on older versions nothing is requested here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int hasInternetPermission = checkSelfPermission(Manifest.permission.INTERNET);
            final int hasNetworkPermission = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            final int hasFinePermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            final int hasCoarsePermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            final int hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            final int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final int hasWritePermissioncamra = checkSelfPermission(Manifest.permission.CAMERA);
            final int hasReadPhonePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);


            // Collects only the permissions not yet granted, so a user who has granted all of them
            // sees no prompt.
            final List<String> permissionList = new ArrayList<>();

            if (hasInternetPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.INTERNET);
            }
            if (hasReadPhonePermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (hasNetworkPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (hasFinePermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasWritePermissioncamra != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (!permissionList.isEmpty()) {
                // Request code 2 ties this prompt to the matching case in
                // onRequestPermissionsResult.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 2);

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    }
                }
            }
            return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edEmail:
                if (hasFocus) {
                    edEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_email, 0);
                } else {
                    edEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.email, 0);
                }
                break;

            case R.id.edPassword:
                if (hasFocus) {
                    edPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_password, 0);
                } else {
                    edPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.password, 0);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txLogin:
                if (validation()) {
                    Log.e("inside--->", "yes");
                    JSONObject postParam = new JSONObject();
                    try {
                        // Both values are trimmed before sending, while validation checks the
                        // untrimmed text.
                        postParam.put(getResources().getString(R.string.key_email),edEmail.getText().toString().trim());
                        postParam.put(getResources().getString(R.string.key_password), edPassword.getText().toString().trim());
                        if (Constant.isConnectingToInternet(this)) {
                            Log.e("connect--->", "yes");
                            // REQ_LOGIN is the code onServiceResponse uses to tell this reply
                            // apart from the device registration reply.
                            new Retrofit2(this,this, postParam, Constant.REQ_LOGIN, "https://booking-api.example/Api/login","3").callService(true);
                        } else {
                            Log.e("connect--->", "no");
                            Constant.alertDialog(this, getResources().getString(R.string.check_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tvForgetPassword:
                // Navigation targets start without Login being finished, so pressing back returns
                // here.
                Intent intent=new Intent(this,ForgotPassword.class);
                startActivity(intent);
                break;
            case R.id.clickHere:
                Intent intent3=new Intent(this,Register.class);
                startActivity(intent3);
                break;
            case R.id.ivarrow:
                Intent intent2=new Intent(this,AfterSplash.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Checks both fields so that each empty one gets its own error marker. Only completely empty
     * text fails, and there is no format check.
     */
    private boolean validation() {
        boolean check = true;
        if (edEmail.getText().toString().equals("")) {
            edEmail.setError(getResources().getString(R.string.email_validation));
            check = false;
        }
        if (edPassword.getText().toString().equals("")) {
            edPassword.setError(getResources().getString(R.string.password_validation));
            check = false;
        }
        Log.e("return-->", String.valueOf(check));
        return check;
    }

    @Override
    public void onServiceResponse(int requestCode, Response<PostResponse> response) {
        // Both replies of the sign-in sequence arrive here and are told apart by request code.
        switch (requestCode) {
            case Constant.REQ_LOGIN:
                if (response.isSuccessful()) {
                    JSONObject result = null;
                    try {
                        // The result is turned into text and parsed again. It must hold an integer
                        // "result" and a string "message", and on status 1 a "data" object.
                        result = new JSONObject(response.body().getResult().toString());
                        int status = result.getInt("result");
                        String message = result.getString("message");
                        Log.e("data--->", status + " message-->" + message);
                        if (status == 1) {
                            // getString throws for any missing profile key. That jumps to the
                            // JSONException branch before the device request is sent, and
                            // preferences saved before the failing key stay saved.
                            JSONObject result_response = result.getJSONObject("data");
                            PreferenceFile.getInstance().saveData(this, "usertype", result_response.getString("usertype"));
                            PreferenceFile.getInstance().saveData(this, "id", result_response.getString("id"));
                            PreferenceFile.getInstance().saveData(this,"firstname", result_response.getString("firstname"));
                            PreferenceFile.getInstance().saveData(this,"lastname", result_response.getString("lastname"));
                            PreferenceFile.getInstance().saveData(this,"email", result_response.getString("email"));
                            PreferenceFile.getInstance().saveData(this,"mobile_number", result_response.getString("mobile_number"));
                            PreferenceFile.getInstance().saveData(this,"zipcode", result_response.getString("zipcode"));
                            PreferenceFile.getInstance().saveData(this,"address", result_response.getString("address"));
                            PreferenceFile.getInstance().saveData(this,"image", result_response.getString("image"));
                            // Type "3" accounts also store date of birth and gender, and type "2"
                            // accounts store coordinates; other types store only the common
                            // fields.
                            if(result_response.getString("usertype").equals("3")) {
                                PreferenceFile.getInstance().saveData(this, "dob", result_response.getString("dob"));
                                PreferenceFile.getInstance().saveData(this, "gender", result_response.getString("gender"));
                            }
                            if(result_response.getString("usertype").equals("2")) {
                                PreferenceFile.getInstance().saveData(this,"latitude",result_response.getString("latitude"));
                                // optString accepts a missing longitude key, whereas the latitude
                                // above uses getString and must be present.
                                PreferenceFile.getInstance().saveData(this,"longitude",result_response.optString("longitude"));
                            }
                            Log.e("response--->", result_response.getString("usertype"));

                            // The push token is read from the shared preferences exposed by App
                            // under the key "TOKEN"; an absent entry yields the given default.
                            SharedPreferences tokenprReference = App.getIdPref();
                            Log.e("tokenkey--->",tokenprReference.getString("TOKEN", ""));

                            // register this device for the logged-in user
                            JSONObject postParam = new JSONObject();
                            try {
                                // The user id is read back from the preferences just saved above,
                                // so this must stay after the saveData calls.
                                postParam.put("user_id", PreferenceFile.getInstance().getPreferenceData(Login.this, "id"));
                                // ANDROID_ID identifies the device, device_type is sent as "1",
                                // and device_id carries the push token.
                                postParam.put("device_unique_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                postParam.put("device_type", "1");
                                postParam.put("device_id", tokenprReference.getString("TOKEN", ""));
                                Log.e("my params", postParam.toString());
                                if (Constant.isConnectingToInternet(Login.this)) {
                                    // Passing this as the listener routes the reply back into the
                                    // REQ_ADD_DEVICE case below.
                                    new Retrofit2(Login.this, this, postParam, Constant.REQ_ADD_DEVICE, "https://booking-api.example/Api/add-device", "3").callService(true);
                                } else {
                                    Constant.alertDialog(Login.this, getResources().getString(R.string.check_connection));
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                        } else {
                            // On a rejected login the password field is cleared while the email is
                            // kept, and then the server message is shown.
                            edPassword.setText("");
                            Constant.alertDialog(this, message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    }
                    // Runs after both the success path and the parse-error path.
                    Log.e("Alex", response.body().toString());
                } else {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                }
                break;
            case Constant.REQ_ADD_DEVICE:
                // A failed HTTP response shows the retry alert and stops here. The profile values
                // saved by the login step remain in preferences, but no screen is opened.
                if (!response.isSuccessful()) {
                    Constant.alertDialog(this, getResources().getString(R.string.try_again));
                    break;
                }
                try {
                    JSONObject result = new JSONObject(response.body().getResult().toString());
                    // The device reply uses the same result and message layout, with the new
                    // record's id under "data".
                    int status = result.getInt("result");
                    String message = result.getString("message");

                    if (status == 1) {
                        JSONObject data = result.getJSONObject("data");
                        // The server's id for the device record is kept as token_id.
                        PreferenceFile.getInstance().saveData(this, "token_id", data.getString("id"));
                        // The usertype saved during login picks the next screen. "2" sets
                        // Drawer.customer_flag and opens Services, and "3" sets Drawer.flag and
                        // opens RecentBookings; any other value leaves the user on this screen.
                        if(PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("2")) {
                            Drawer.customer_flag =1;
                            Intent intent1=new Intent(this,Services.class);
                            startActivity(intent1);
                        }
                        if(PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("3")){
                            Drawer.flag=1;
                            Intent intent3=new Intent(this,RecentBookings.class);
                            startActivity(intent3);
                        }
                    } else {
                        Constant.alertDialog(this, message);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }
}
