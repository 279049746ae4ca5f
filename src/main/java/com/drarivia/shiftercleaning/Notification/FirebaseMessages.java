/*
 * Receives push messages from Firebase Cloud Messaging and turns each data payload into one of
 * three outcomes: a local broadcast to an open chat screen, a dialog activity started at once, or
 * a system notification. For the notification, a tap opens a screen chosen from the stored user
 * type and the payload title. onMessageReceived picks that tap target first, and then
 * Constant.checkActivation decides whether the payload is handled in-app or posted. The payload
 * fields and the chosen intent sit in instance fields that each new message overwrites. New
 * registration tokens are saved to App's preferences.
 */
package com.drarivia.shiftercleaning.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarivia.shiftercleaning.Comman.Login;
import com.drarivia.shiftercleaning.Comman.MyMessages;
import com.drarivia.shiftercleaning.Comman.Schedule;
import com.drarivia.shiftercleaning.R;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.App;
import com.drarivia.shiftercleaning.Util.Constant;
import com.drarivia.shiftercleaning.Util.PreferenceFile;

import java.util.Map;

public class FirebaseMessages extends FirebaseMessagingService {
    private String type;
    private Intent intent;
    private String message;
    private String title;
    private Map<String, String> data;

    public FirebaseMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("remotedanamsg", remoteMessage.toString());
        if (remoteMessage.getData() != null) {
            data = remoteMessage.getData();
            Log.e("danadata", data + "");
            // Only the data map is read; type, message and title drive all routing below, and chat
            // payloads add time, sender_id and booking_id.
            type = data.get("type");
            message = data.get("message");
            title = data.get("title");
            Log.e("data", data + " " + "title-->" + title + " type-->" + type);
            Log.e("message-->", message);

            // A null "usertype" means no stored login, so a tap opens Login. The values "2" and
            // "3" each have their own set of target screens; any other title opens the app.
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (PreferenceFile.getInstance().getPreferenceData(this, "usertype") == null) {
                intent = new Intent(this, Login.class);
            } else if (PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("2")) {
                if (title.equals("Cleaner Assigned")) {
                    intent = new Intent(this, Schedule.class);
                }
                if (title.equals("message") && !MyMessages.active) {
                    intent = new Intent(this, MyMessages.class);
                }
            } else if (PreferenceFile.getInstance().getPreferenceData(this, "usertype").equals("3")) {

                if (title.equals("Work Assigned")) {
                    intent = new Intent(this, RecentBookings.class);
                }
                if (title.equals("message") && !MyMessages.active) {
                    intent = new Intent(this, MyMessages.class);
                    // These chat extras tell MyMessages which conversation to open; the payload's
                    // booking_id travels under the key book_id.
                    intent.putExtra("time", data.get("time"));
                    intent.putExtra("sender_id", data.get("sender_id"));
                    Log.e("book id-->", data.get("sender_id"));
                    intent.putExtra("book_id", data.get("booking_id"));
                }
            }
            // When checkActivation returns true the payload is handled in-app and no notification
            // is posted; otherwise the else branch below posts one.
            if (Constant.checkActivation(getApplicationContext())) {
                if (type.equals("message") && MyMessages.active) {
                    Log.e("active ture-->", "yes booki d-->" + MyMessages.book_id + " come id--->" + data.get("booking_id"));
                    // Only a message for the booking whose chat is open is broadcast; a message
                    // for another booking while MyMessages is active gets no broadcast, dialog or
                    // notification.
                    if (MyMessages.book_id.equals(data.get("booking_id"))) {
                        Log.e("inside-->", "message active");
                        // This local Intent shadows the field, so the tap target chosen above is
                        // untouched. The broadcast reaches only receivers registered with
                        // LocalBroadcastManager for the action "Msg".
                        Intent intent = new Intent("Msg");
                        intent.putExtra("sender_id", data.get("sender_id"));
                        intent.putExtra("time", data.get("time"));
                        intent.putExtra("message", message);
                        intent.putExtra("book_id", data.get("booking_id"));
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                } else {
                    {
                        // The field is overwritten with the dialog intent, so on this path routing
                        // by user type happens later, in NotificationAlert's Ok handler. The extra
                        // named type carries the payload title, which is what NotificationAlert
                        // compares against.
                        intent = new Intent(this, NotificationAlert.class);
                        intent.putExtra("type", title);
                        intent.putExtra("message", message);
                        Log.e("type--->", type+" activity-->"+MyMessages.active);
                        if (type.equals("message")) {
                            intent.putExtra("time", data.get("time"));
                            intent.putExtra("sender_id", data.get("sender_id"));
                            Log.e("book id-->", data.get("sender_id") + " book id-->" + data.get("booking_id"));
                            intent.putExtra("book_id", data.get("booking_id"));
                        }
                        // NEW_TASK is needed because a Service, not an Activity, starts this
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(121);
                        startActivity(intent);
                    }

                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(121);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // notification, so its extras are replaced by those of the newest message.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                showSmallNotification(message, title, pendingIntent);
            }


        }
    }

    /**
     * Builds a notification with a fixed app title, the message as text and the default
     * notification sound; auto-cancel removes it once tapped.
     */
    private void showSmallNotification(String message, String title, PendingIntent pendingIntent) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle("Tidy Nest APP");
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle("Tidy Nest APP").setContentText(message)
                .setSmallIcon(R.mipmap.logo)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setStyle(inboxStyle)
                .setAutoCancel(true)
                .setWhen(0);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored under TOKEN in App's id preferences; apply writes it asynchronously.
        App.getIdPref().edit().putString("TOKEN", token).apply();
    }

    @Override
    public void onMessageSent(String s) {
        Log.e(" Msg Sent >> ", s);
    }

}
