package com.drarivia.shiftercleaning;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarivia.shiftercleaning.Util.PreferenceFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the screen tests, which run the app against the server stand-in (stubs/), with their
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    public static final String ADDRESS = "111 Wellington St, Ottawa, ON K1A 0A9, Canada";

    /** Each test starts as a fresh process would: no receiver of an earlier test's screens. */
    @Before
    public void freshBroadcasts() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A test ends once the replies it asked for are in, so none lands in the next test. */
    @After
    public void settle() {
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until the condition holds, while replies arrive from the stand-in. */
    public static <T> T await(Callable<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // not there yet
            }
        }
        fail("timed out waiting");
        return null;
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // Left running, Robolectric moves its clock on for every frame an animation asks for, and
        // the landing screen's endless fade never lets idle() return. Paused, frames wait for the
        // clock, which await() moves on; animations take their real length, as on a device.
        ShadowChoreographer.setPaused(true);
        ValueAnimator.setDurationScale(1f);
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    public static <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && !started.getComponent().getClassName().equals(type.getName())) {
                started = shadowOf(from).getNextStartedActivity();
            }
            return started;
        });
        return start(type, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the alert that shows next; the alert is closed once read. */
    public static String dialogMessage() {
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
                return null;
            }
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            dialog.dismiss();
            return message;
        });
    }

    /** Posts JSON to the stand-in, as a step that sets up what a test needs. */
    public static JSONObject api(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/Api/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    private static final AtomicInteger DATES = new AtomicInteger();

    /** A date ahead, with a free day after it, on which no other test of the run has a timing or booking. */
    public static String futureDate() {
        return java.time.LocalDate.now().plusDays(10 + 3 * DATES.getAndIncrement()).toString();
    }

    /** The row views a RecyclerView shows once it is laid out. */
    public static View row(Activity activity, int recyclerId, int position) {
        return await(() -> ((android.support.v7.widget.RecyclerView) activity.findViewById(recyclerId)).getChildAt(position));
    }

    /** A sub-contractor offering House Cleaning (plans Basic and Deep), Inside Fridge, and a timing on the date. */
    public static JSONObject cleaner(String firstname, String date) throws Exception {
        JSONObject cleaner = register("3", firstname, "clean1");
        String id = cleaner.getString("id");
        api("add-service", new JSONObject().put("user_id", id).put("service_id", "1").put("plan_id", "1,2,")
                .put("description", "Careful work").put("status", "1"));
        api("add-extras", new JSONObject().put("contractor_id", id).put("extraservice_id", "1,"));
        api("add-time", new JSONObject().put("user_id", id).put("date", date).put("slot", "9AM-10AM,10AM-11AM,"));
        return cleaner;
    }

    /** A weekly Basic House Cleaning with Inside Fridge on the date, booked by the customer. */
    public static String book(JSONObject customer, String date) throws Exception {
        return api("booking", new JSONObject().put("user_id", customer.getString("id")).put("service_id", "1").put("plan_id", "1")
                .put("date", date).put("often", "2").put("extra_service", "1,").put("address", ADDRESS)).getJSONObject("data").getString("id");
    }

    public static String uniqueEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a user of the given type with the stand-in and returns the login reply's data. */
    public static JSONObject register(String usertype, String firstname, String password) throws Exception {
        String email = uniqueEmail();
        JSONObject user = new JSONObject().put("firstname", firstname).put("lastname", "Tester").put("email", email)
                .put("password", password).put("mobile_number", "6135550100").put("zipcode", "K1A 0A9").put("address", ADDRESS);
        api(usertype.equals("2") ? "customer-signup" : "cleaner-signup", user);
        return api("login", new JSONObject().put("email", email).put("password", password)).getJSONObject("data");
    }

    /** Stores a login the way Login does, so a test can start on a signed-in screen. */
    public static void signIn(JSONObject user) throws Exception {
        for (String key : new String[]{"usertype", "id", "firstname", "lastname", "email", "mobile_number", "zipcode", "address", "image"}) {
            PreferenceFile.getInstance().saveData(RuntimeEnvironment.getApplication(), key, user.getString(key));
        }
        PreferenceFile.getInstance().saveData(RuntimeEnvironment.getApplication(), "token_id", "0");
    }
}
