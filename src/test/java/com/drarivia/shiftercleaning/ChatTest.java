/*
 * Robolectric tests for booking chat and push handling. inFront sets the running task list the app
 * reads to decide whether it is in the foreground. push builds a RemoteMessage from a Bundle and
 * hands it to a newly created FirebaseMessages service, as a real push would arrive. With the app
 * on top, a push reaches the open chat list or opens NotificationAlert. With another package on
 * top, it posts a system notification whose target depends on the push type. Chat tests set up a
 * cleaner for a date, book that date as a customer, then sign in before opening the chat.
 */
package com.drarivia.shiftercleaning;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drarivia.shiftercleaning.Comman.AfterSplash;
import com.drarivia.shiftercleaning.Comman.MyMessages;
import com.drarivia.shiftercleaning.Customer.CustomerScheduleViewDetail;
import com.drarivia.shiftercleaning.Notification.FirebaseMessages;
import com.drarivia.shiftercleaning.Notification.NotificationAlert;
import com.drarivia.shiftercleaning.SubContractor.RecentBookings;
import com.drarivia.shiftercleaning.Util.App;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends ScreenTest {

    /** The task on top of the device, as the app's foreground check reads it. */
    private void inFront(String packageName) {
        // Only topActivity is set. The tests vary its package name, the part that tells the app's
        // own package apart from "com.other.app".
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, "Top");
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole task list with this single task, so it is the top one.
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** A push as Firebase hands it to the app's messaging service. */
    private void push(String type, String title, String message, String senderId, String bookingId) {
        // Each field is a string in the Bundle; RemoteMessage exposes them as its data map.
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("title", title);
        data.putString("message", message);
        data.putString("sender_id", senderId);
        data.putString("booking_id", bookingId);
        // A fixed time is enough, since no test here checks when a message was sent.
        data.putString("time", "10:15:00");
        // A new service instance is built and created for every push, so no state carries over
        // between pushes.
        Robolectric.buildService(FirebaseMessages.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void customerChatsWithTheCleanerAndAPushedReplyAppears() throws Exception {
        String date = futureDate();
        // The cleaner is set up for the same date the booking uses, so the booking detail later
        // shows that cleaner's name.
        JSONObject cleaner = cleaner("Vic", date);
        JSONObject customer = register("2", "Wes", "secret40");
        String bookingId = book(customer, date);
        signIn(customer);
        CustomerScheduleViewDetail detail = start(CustomerScheduleViewDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerScheduleViewDetail.class).putExtra("id", bookingId));
        // The detail screen loads over the network, so the test waits until the assigned cleaner's
        // full name is shown before tapping send.
        await(() -> text(detail.getWindow().getDecorView(), R.id.txCustomerName).equals("Vic Tester"));
        click(detail, R.id.textSendMessage);
        MyMessages chat = next(detail, MyMessages.class);
        // A booking with no messages yet shows this dialog when the chat opens.
        assertEquals("No Chating", dialogMessage());

        type(chat, R.id.message, "Please bring a ladder");
        click(chat, R.id.send);
        // The customer's own message is row 0 of the list.
        LinearLayout mine = (LinearLayout) row(chat, R.id.recyclerView, 0);
        assertEquals("Please bring a ladder", text(mine, R.id.txMessage));
        // Masking keeps only the horizontal gravity bits. For example, END combined with
        // CENTER_VERTICAL still masks to END, which marks a sent message as aligned to the end
        // side.
        assertEquals(Gravity.END, mine.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // Waits until the server lists exactly one message for the booking, so the sent message
        // has been stored.
        await(() -> api("message-list", new JSONObject().put("book_id", bookingId)).getJSONArray("data").length() == 1);

        // With the app's package on top, the pushed message is expected in the open list, not as a
        // notification.
        inFront(chat.getPackageName());
        push("message", "message", "On my way", cleaner.getString("id"), bookingId);
        LinearLayout theirs = (LinearLayout) row(chat, R.id.recyclerView, 1);
        assertEquals("On my way", text(theirs, R.id.txMessage));
        // A received message is aligned to START, the opposite side from the user's own.
        assertEquals(Gravity.START, theirs.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void aMessageSentOrPushedWhenTheListDidNotLoadIsShownAndAClosedChatGetsNoPush() throws Exception {
        String date = futureDate();
        JSONObject cleaner = cleaner("Uma", date);
        JSONObject customer = register("2", "Ray", "secret44");
        String bookingId = book(customer, date);
        signIn(customer);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing Wi-Fi, mobile and the active network leaves the device offline, so the message
        // list cannot load when the chat starts.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The controller is kept so the test can later drive the activity through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<MyMessages> controller = Robolectric.buildActivity(MyMessages.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessages.class).putExtra("book_id", bookingId)).setup();
        MyMessages chat = controller.get();
        // Starting offline shows the check_connection dialog.
        assertEquals(chat.getString(R.string.check_connection), dialogMessage());
        type(chat, R.id.message, "Before the list");
        chat.findViewById(R.id.send).performClick();
        // sendBroadcastSync delivers the "Msg" broadcast at once on this thread, as
        // FirebaseMessages would when a chat push arrives.
        LocalBroadcastManager.getInstance(chat).sendBroadcastSync(new Intent("Msg").putExtra("message", "Pushed early")
                .putExtra("sender_id", cleaner.getString("id")).putExtra("book_id", bookingId).putExtra("time", "10:15:00"));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // Both the sent message and the pushed one appear even though the list never loaded:
        // exactly 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());
        settle();

        // The count is taken after settle, so any pending work has finished before the chat
        // closes.
        int shown = list.getAdapter().getItemCount();
        // Destroying the activity should unregister its receiver.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(chat).sendBroadcastSync(new Intent("Msg").putExtra("message", "After closing")
                .putExtra("sender_id", cleaner.getString("id")).putExtra("book_id", bookingId).putExtra("time", "10:16:00"));
        // The broadcast after closing must not add a row: the count is unchanged.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void aFinishedJobsChatHasNoSendBar() throws Exception {
        String date = futureDate();
        cleaner("Xan", date);
        JSONObject customer = register("2", "Yul", "secret41");
        String bookingId = book(customer, date);
        // The job is finished before the chat opens, and the finished state hides the send
        // controls.
        api("finish-job", new JSONObject().put("book_id", bookingId));
        signIn(customer);
        MyMessages chat = start(MyMessages.class, new Intent(RuntimeEnvironment.getApplication(), MyMessages.class).putExtra("book_id", bookingId));
        // The control bar with the input and send button becomes GONE once the booking's state has
        // loaded.
        await(() -> chat.findViewById(R.id.control).getVisibility() == View.GONE);
    }

    @Test
    public void pushInFrontOpensTheAlertWhoseOkOpensTheRolesScreen() throws Exception {
        signIn(register("3", "Zed", "secret42"));
        // The app's own package is on top, so a booking push opens an activity instead of a
        // notification.
        inFront(RuntimeEnvironment.getApplication().getPackageName());
        push("booking", "Work Assigned", "You have a new job", "1", "1");
        // The alert is started from the application context, so it is read from the application's
        // shadow.
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationAlert.class.getName(), alert.getComponent().getClassName());
        NotificationAlert screen = start(NotificationAlert.class, alert);
        // NotificationAlert shows a support AlertDialog whose message is the push text.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have a new job", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK opens the screen for the signed-in role: RecentBookings for this user type "3".
        next(screen, RecentBookings.class);
    }

    @Test
    public void pushInTheBackgroundPostsANotificationForTheRolesScreen() throws Exception {
        signIn(register("3", "Abe", "secret43"));
        // Another package is on top, so the push must be posted as a notification and start no
        // activity.
        inFront("com.other.app");
        push("booking", "Work Assigned", "You have a new job", "1", "1");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read at id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("You have a new job", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent targets RecentBookings for the subcontractor.
        assertEquals(RecentBookings.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A "payment" push also lands at id 0, replacing the booking notification. Its target is
        // AfterSplash, not the role's home screen.
        push("payment", "Payment Received", "You were paid", "1", "1");
        notification = shadowOf(manager).getNotification(0);
        assertEquals(AfterSplash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewPushTokenIsWhatLoginSends() {
        // onNewToken is called directly, with no Firebase connection.
        Robolectric.buildService(FirebaseMessages.class).create().get().onNewToken("token-42");
        // The token lands in the ID preferences under "TOKEN". The "" default makes a missing
        // write fail the comparison instead of passing on null.
        assertEquals("token-42", App.getIdPref().getString("TOKEN", ""));
    }
}
