/*
 * Opens every activity declared in the manifest, each signed in as the customer or the cleaner it
 * belongs to. Each one gets an intent that carries every extra some screen reads, so a screen that
 * throws on start fails the test.
 */
package com.drarivia.shiftercleaning;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ScreensTest extends ScreenTest {

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        JSONObject customer = register("2", "Bea", "secret50");
        JSONObject cleaner = cleaner("Cal", futureDate());
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertEquals(36, activities.length); // every activity class but the Drawer base
        for (ActivityInfo activity : activities) {
            // For example, "...SubContractor.PaymentDetails" goes to the customer and
            // "...Comman.Earning" goes to the cleaner.
            boolean forCleaner = activity.name.contains(".SubContractor.") && !activity.name.endsWith("PaymentDetails")
                    || activity.name.endsWith("Earning");
            signIn(forCleaner ? cleaner : customer);
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity.name)
                    .putExtra("id", "1").putExtra("book_id", "1").putExtra("contractor_id", cleaner.getString("id"))
                    .putExtra("message", "Hello").putExtra("type", "message").putExtra("date", futureDate()).putExtra("time", "6AM-7AM, ");
            start(Class.forName(activity.name).asSubclass(android.app.Activity.class), intent);
            // This waits for each screen's progress dialogs to close, so no late reply reaches the
            // next activity.
            settle();
        }
    }
}
