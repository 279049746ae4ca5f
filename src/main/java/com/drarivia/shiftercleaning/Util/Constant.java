/*
 * Holds the app's shared settings and helpers. These are absolute endpoint URLs, each made by
 * adding a path to BASE_URL, bare field-name keys for request data, integer request codes, and
 * static methods for network checks, foreground detection, alert dialogs and hiding the soft
 * keyboard. The URLs suit the @Url parameters of RetrofitService. The int codes match the
 * requestCode that RetrofitResponse passes back with each reply. The helper methods keep no state
 * and rely only on the Context or View the caller passes in.
 */
package com.drarivia.shiftercleaning.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class Constant {
    /**
     * BASE_URL is declared further down, but it is a compile-time constant. Its value is folded
     * into this concatenation, so the qualified forward reference still gives the full URL, e.g.
     * BASE_URL followed by recent-bookdet.
     */
    public static final String RECENT_BOOKING_DETAILS = Constant.BASE_URL + "recent-bookdet";
    public static final String FINISH_JOB = Constant.BASE_URL + "finish-job";
    /**
     * Every endpoint constant in this class is this prefix plus a path segment, so changing it
     * moves all requests at once. It ends in a slash so each path is appended without adding one.
     */
    public static final String BASE_URL = "https://service.example/Api/";

    /**
     * Unlike the URL constants around them, these keys are bare strings with no BASE_URL prefix.
     */
    public static final String MESSAGE = "msg";
    public static final String TOKEN = "token";

    /**
     * Account endpoints: login, customer and cleaner sign-up, profile editing, and the forgot and
     * reset password calls.
     */
    public static final String LOGIN = BASE_URL + "login";
    public static final String SIGNUP = BASE_URL + "customer-signup";
    public static final String SUBSIGNUP = BASE_URL + "cleaner-signup";
    public static final String EDIT_PROFILE = BASE_URL + "edit-profile";
    public static final String FORGETPASSWORD = BASE_URL + "forgotPassword";
    public static final String RESETPASSWORD = BASE_URL + "resetPassword";
    public static final String CONTACTUS = BASE_URL + "contact";
    public static final String SELECTSUBLIST = BASE_URL + "chooseOne";
    public static final String SERVICES_LIST = BASE_URL + "listServices";
    public static final String EXTRA_SERVICE = BASE_URL + "extraService";
    public static final String EXTRASELECTIONSERVICELIAT = BASE_URL + "extraService";
    public static final String PAYMENT = BASE_URL + "paymentservice";
    public static final String BOOKNOW = BASE_URL + "booking";

    public static final String CONTRACTOR_LIST = BASE_URL + "latlng-cleaner";
    public static final String COMPLETE_APPOINTMENT = BASE_URL + "completed-appointments";
    public static final String CONTRACTOR_DETAILS = BASE_URL + "contractor-detail";
    public static final String SCHDULE = BASE_URL + "customer-schedule";
    public static final String HISTORY = BASE_URL + "book-history";

    public static final String CUSTOMER_SCHEDULE_VIEW_DETAILS = BASE_URL + "job-view";
    public static final String SERVICE_DETAILS = BASE_URL + "service-detail";
    public static final String RATING_AND_REVIEW = BASE_URL + "review-rating";

    public static final String SERVICE_LIST = BASE_URL + "service-list";
    public static final String EXTRA_SERVICE_LIST = BASE_URL + "add-extraservices";
    public static final String ADD_EXTRASERVICE = BASE_URL + "add-extras";
    public static final String UNSELECTED_SERVICE = BASE_URL + "unselect-services";
    public static final String RECENT_BOOKING = BASE_URL + "request-booking";
    public static final String ADD_SERVICES = BASE_URL + "add-time";
    public static final String ADD_DEVICE = BASE_URL + "add-device";
    public static final String DELETE = BASE_URL + "delete-device";
    public static final String NAV_EDIT_IMAGE = BASE_URL + "add-profile";
    public static final String ALL_MESSAGE = BASE_URL + "message-list";
    public static final String SEND_MESSAGE = BASE_URL + "message-send";


    /**
     * Field names are used verbatim as keys in request data, so changing the spelling here changes
     * what is sent to the server.
     */
    public static final String EMAIL = "email";
    public static final String OLDPASSWORD = "old_password";
    public static String NEWPASSWORD = "new_password";
    public static final String MOBILE_NO = "mobile_number";
    public static final String USERTYPE = "usertype";
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String DOB = "dob";
    public static final String GENDER = "gender";
    public static final String ZIPCODE = "zipcode";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String IMAGE = "image";
    public static final String TOKEN_ID = "token_id";
    public static final String ID = "id";
    /**
     * These four are endpoint URLs built from BASE_URL even though they sit among the field keys.
     */
    public static final String DETAILS_PLAN = BASE_URL + "delete-plan";
    public static final String TIMMING_LIST = BASE_URL + "timming-list";
    public static final String ADD_SERVICS = BASE_URL + "add-service";
    public static final String EDIT_SERVICE = BASE_URL + "edit-service";
    public static final String EDIT_SCHEDULE = BASE_URL + "edit-timming";

    /**
     * Request codes are not sequential and are grouped out of numeric order, so scan the whole
     * list before choosing a number for a new endpoint.
     */
    public static final int REQ_LOGIN = 1;
    public static final int REQ_REGISTER = 2;
    public static final int REQ_SUBREGISTER = 3;
    public static final int REQ_EDIT_PROFILE = 4;
    public static final int REQFORGETPASSWORD = 5;
    public static final int REQ_RESET_PASSWORD = 7;
    public static final int REQ_CONTACTUS = 8;
    public static final int REQ_SERVICES_LIST = 9;
    public static final int REQ_CHOSEONEOFTHEM = 10;
    public static final int REQ_EXTRASELECTION = 11;
    public static final int REQ_EXTRA_SERVICE = 12;

    public static final int REQ_PAYMENT = 18;
    public static final int REQ_BOOKNOW = 14;
    public static final int REQ_CONTRACTOR_LIST = 15;
    public static final int REQ_COMPLETED_APPOINTMENT = 16;
    public static final int REQ_SCHEDULE = 17;
    public static final int REQ_CONTRACTOR_DETAILS = 17;
    public static final int REQ_HISTORY = 25;

    public static final int REQ_DETAILS_PLAN = 29;

    public static final int REQ_TIMMING_LIST = 33;
    public static final int REQ_ADD_SERVICES = 34;
    public static final int REQ_EDIT_SCHEDULE = 35;
    public static final int REQ_ADD_DEVICE = 36;
    public static final int REQ_DELETE = 37;
    public static final int REQ_NAV_EDIT_IMAGE = 38;
    public static final int REQ_ALL_MESSAGE = 39;
    public static final int REQ_SEND_MESSAGE= 40;

    public static final int REQ_RECENT_BOOKING = 22;
    public static final int REQ_SERVICE_LIST = 20;
    public static final int REQ_ADDSERVICS = 19;
    public static final int REQ_EXTRA_SERVICE_LIST = 21;
    public static final int REQ_ADD_EXTRASERVICE = 23;
    public static final int REQ_UNSELECTED_SERVICE = 24;

    public static final int REQ_CUSTOMER_SCHEDULE_VIEW_DETAILS = 26;
    public static final int REQ_RATING_AND_REVIEW = 27;
    public static final int REQ_SERVICE_DETAILS = 28;
    public static final int REQ_EDIT_SERVICE = 30;
    public static final int REQ_RECENT_BOOKING_DETAILS = 31;
    public static final int REQ_FINISH_JOB = 32;

    //Common methods
    public static boolean isConnectingToInternet(Context context) {
        // Returns true as soon as any of the three checks finds a connected network, and false
        // only when all three fail. A null NetworkInfo, such as on a device without that radio,
        // counts as not connected.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi first, then mobile data, then whatever network is currently active
        NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
        NetworkInfo mobileNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        // This last check catches a connected active network of another type, e.g. ethernet, that
        // the two typed lookups do not cover.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Reports whether the app is in the foreground. It compares, ignoring case, the package of the
     * top activity in the first running task with this app's package name. The result is also
     * written to the log under the FCM tag.
     */
    public static boolean checkActivation(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every task, though only the first entry is read below.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);

        boolean isActivityFound = false;

        if (taskInfo.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString())) {
            isActivityFound = true;
        }

        Log.e(" FCM ", "Activity open: " + isActivityFound);
        return isActivityFound;
    }

    /**
     * Shows an alert with the fixed app title and the given message; its only button, OK, just
     * dismisses it. The Context must be able to host a dialog, such as an Activity.
     */
    public static void alertDialog(Context context, String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Shifter Cleaning App");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Works like alertDialog, but OK also starts the activity given by className after dismissing.
     * Closing the dialog with the back button starts nothing, because only the positive button's
     * listener builds the Intent.
     */
    public static void alertWithIntent(final Context context, String msg, final Class className) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Shifter Cleaning App");
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The Intent has no extras or flags, so the target activity starts with a plain
                // launch from the given context.
                Intent intent = new Intent(context, className);
                context.startActivity(intent);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Hides the soft keyboard for the window that holds v; if v is null, nothing happens.
     * HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with the forced flag.
     */
    public static void hideKeyboard(Context c, View v) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
