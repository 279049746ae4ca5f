/*
 * Checks the landing screen: its title, that its two links open Login and Register, and that its
 * image fade stops changing the picture once the activity is closed.
 */
package com.drarivia.shiftercleaning;

import com.drarivia.shiftercleaning.Comman.AfterSplash;
import com.drarivia.shiftercleaning.Comman.Login;
import com.drarivia.shiftercleaning.Comman.Register;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class LandingTest extends ScreenTest {

    @Test
    public void landingLinksOpenLoginAndRegister() {
        AfterSplash landing = start(AfterSplash.class);
        assertEquals("Welcome to Shifter Cleaning", text(landing.getWindow().getDecorView(), R.id.txName));
        click(landing, R.id.txLogin);
        assertNotNull(next(landing, Login.class));
        click(landing, R.id.txRegister);
        assertNotNull(next(landing, Register.class));
    }

    @Test
    public void theFadeStopsWhenTheLandingScreenCloses() {
        // This repeats the clock setup that start() does, because this test keeps the controller
        // to close the activity later; frames then move only as tenSeconds() idles the looper.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        android.animation.ValueAnimator.setDurationScale(1f);
        org.robolectric.android.controller.ActivityController<AfterSplash> controller = org.robolectric.Robolectric.buildActivity(AfterSplash.class).setup();
        ImageView image = controller.get().findViewById(R.id.my_image);
        Drawable first = image.getDrawable();
        tenSeconds();
        // A different drawable after ten seconds shows the fade ran while the screen was open.
        assertNotSame(first, image.getDrawable());
        controller.pause().stop().destroy();
        Drawable shown = image.getDrawable();
        tenSeconds();
        // The same drawable instance ten seconds after destroy means nothing swaps the picture
        // anymore.
        assertSame(shown, image.getDrawable());
    }

    /** Moves the clock on frame by frame, as a device would, for longer than two fades. */
    private static void tenSeconds() {
        // 500 steps of 20 ms give 10,000 ms, one frame at a time.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
