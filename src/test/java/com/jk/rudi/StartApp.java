/*
 * Drives a fresh install from the manifest's splash activity to the first screen it starts, then
 * saves that screen as a PNG. Robolectric sets up SplashActivity, and the test waits until it has
 * queued a start intent. It then sets up the activity named in that intent, passing the intent
 * along so its extras arrive. Last, it prints the screen reached and the server's address.
 */
package com.jk.rudi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jk.rudi.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): the manifest's launcher activity on a fresh install, under
 * Robolectric, beside the replacement server. Left out of the test run; run it with
 * mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setup() runs the splash through create, start and resume, so whatever it starts from
        // those callbacks is queued by the time the wait begins.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The class named in the intent is loaded by reflection; asSubclass throws
        // ClassCastException if it is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        View decor = screen.getWindow().getDecorView();
        // The decor view has its laid-out size after setup. Under native graphics mode, draw
        // paints real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println("Server's address: " + server.url());
        System.out.println("Screenshot: target/start-screen.png");
    }
}
