package com.drarivia.shiftercleaning;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarivia.shiftercleaning.Comman.AfterSplash;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the launcher activity under Robolectric, its host here, with the
 * server stand-in running. It draws the first screen into target/start.png. Not part of the test
 * run; started with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTest {

    @Test
    public void start() throws Exception {
        AfterSplash landing = start(AfterSplash.class);
        for (int frame = 0; frame < 16; frame++) {
            // one frame at a time, until the fading image is in full view
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = landing.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + text(screen, R.id.txName) + " | "
                + text(screen, R.id.txLogin) + " | " + text(screen, R.id.txRegister)
                + " -> target/start.png");
    }
}
