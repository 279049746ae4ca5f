/*
 * Shows a payload passed on by FirebaseMessages as a modal dialog. When the user presses Ok, it
 * opens the screen that matches the stored user type and the payload title, then finishes. The
 * activity sets no layout, so the dialog is its only visible content. The title arrives in the
 * extra named type, and chat payloads also carry book_id and sender_id, which are forwarded to
 * MyMessages.
 */
package com.drarivia.shiftercleaning.Notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Comman.Login;
import com.drarivia.shiftercleaning.Comman.MyMessages;
import com.drarivia.shiftercleaning.Comman.Schedule;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.PreferenceFile;

public class NotificationAlert extends AppCompatActivity {

    String type;
    String message1;
    private TextView title, message, ok, cancel;
    String book_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, no dialog is built.
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
            message1 = getIntent().getStringExtra("message");
            Log.e("msg >> ", message1);
            // Records under the preference key notify that an alert was shown; the Ok handler logs
            // this value back.
            PreferenceFile.getInstance().saveData(getApplicationContext(),"notify","notify");
            Log.e("type--->", type + " activity-->" + MyMessages.active);
            Log.e("else-->", "message notacive");

            showAlert(type, message1);
        }

    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so Ok is the only way out, and
     * it always dismisses the dialog and finishes the activity, whether or not a screen was
     * opened.
     */
    private void showAlert(final String type, String message1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tidy Nest App");
        builder.setMessage(message1);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.e("msg >> ", NotificationAlert.this.message1 + " " + PreferenceFile.getInstance().getPreferenceData(getApplicationContext(), "notify"));
                Intent intent;
                // Approval with no stored user type opens Login. The checks below are separate
                // ifs, not else-ifs, but neither can also match here because "2" and "3" never
                // equal a null user type.
                if (PreferenceFile.getInstance().getPreferenceData(getApplicationContext(), "usertype") == null && type.equals("Approval")) {
                    Log.e("Approval cleaner-->", "yes");
                    intent = new Intent(NotificationAlert.this, Login.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(121);
                    startActivity(intent);

                }


                 // Putting the literal first keeps this check from throwing when no user type is
                 // stored. Any title other than the two handled here opens nothing, and the
                 // activity just finishes.
                 if ("2".equals(PreferenceFile.getInstance().getPreferenceData(getApplicationContext(), "usertype"))) {
                    Log.e(" customer usertype", PreferenceFile.getInstance().getPreferenceData(getApplicationContext(), "usertype"));
                    if (type.equals("Cleaner Assigned")) {
                        Log.e("inside cleaner-->", "yes");
                        intent = new Intent(NotificationAlert.this, Schedule.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(121);
                        startActivity(intent);
                    }
                    if (type.equals("message")) {
                        Log.e("inside cleaner-->", "yes");
                        intent = new Intent(NotificationAlert.this, MyMessages.class);
                        // Only book_id and sender_id are forwarded; book_id holds the payload's
                        // booking_id as set by FirebaseMessages.
                        intent.putExtra("book_id", getIntent().getStringExtra("book_id"));
                        intent.putExtra("sender_id", getIntent().getStringExtra("sender_id"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(121);
                        startActivity(intent);
                    }
                }
                 // Type 3 follows the same pattern as type 2 but opens RecentBookings for Work
                 // Assigned.
                 if ("3".equals(PreferenceFile.getInstance().getPreferenceData(getApplicationContext(), "usertype"))) {
                    Log.e(" cleaner", PreferenceFile.getInstance().getPreferenceData(getApplicationContext(), "usertype"));
                    if (type.equals("Work Assigned")) {
                        Log.e("work cleaner-->", "yes");
                        intent = new Intent(NotificationAlert.this, RecentBookings.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(121);
                        startActivity(intent);
                    }
                    if (type.equals("message")) {
                        Log.e("dana cleaner-->", "yes");
                        intent = new Intent(NotificationAlert.this, MyMessages.class);
                        intent.putExtra("book_id", getIntent().getStringExtra("book_id"));
                        intent.putExtra("sender_id", getIntent().getStringExtra("sender_id"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(121);
                        startActivity(intent);
                    }
                }
                dialog.dismiss();
                finish();


            }
        });

        AlertDialog alertDialog = builder.create();
        // Gravity and size are set on the window before show, so the dialog appears centred and
        // wraps its content.
        alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }
}
