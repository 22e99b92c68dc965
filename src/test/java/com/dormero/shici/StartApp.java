/*
 * Runs the same launch steps as StartActivityTest but checks nothing, so a timeout shows up later,
 * for example as a null intent, rather than as a failed assertion.
 */
package com.dormero.shici;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches StartActivity
 * as the host does, follows the screens it starts, prints the texts of the screen it reaches and saves a
 * screenshot of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The printed origin shows where the app's requests go during this run.
        System.out.println("stand-in server: " + TestSupport.server().origin());
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The result is ignored. If nothing starts within about ten seconds, next[0] stays null
        // and the next line throws.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        System.out.println(start.getClass().getSimpleName() + " -> " + next[0].getComponent().getShortClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next[0]).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity -> " + main.getComponent().getShortClassName());
        // visible() shows the window, so the decor view is laid out and has a size for the bitmap
        // below.
        Activity shown = Robolectric.buildActivity(Main2Activity.class, main).setup().visible().get();
        // Waits until the recycler has more than one child, taken as the list having loaded. The
        // null check covers a screen where the view is not attached yet.
        idleUntil(() -> {
            RecyclerView list = shown.findViewById(R.id.recycler);
            return list != null && list.getChildCount() > 1;
        });

        View decor = shown.getWindow().getDecorView();
        // Sized to the laid-out decor view, since a zero width or height would make createBitmap
        // throw. NATIVE graphics mode lets the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the test JVM's working directory; the quality setting
        // has no effect for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + shown.getClass().getSimpleName());
        // texts() already skips hidden views and off-screen pages; empty strings are dropped here.
        for (String text : TestSupport.texts(decor)) {
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        System.out.println("screenshot: target/start-screen.png");
        // Stops the server started at the top of this run.
        TestSupport.server().stop();
    }
}
