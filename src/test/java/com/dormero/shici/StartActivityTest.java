/*
 * Follows the app's launch chain against the test server. StartActivity ignores back and, from a
 * background thread, starts SplashActivity and finishes. SplashActivity starts Main2Activity
 * straight away. Main2Activity shows an update dialog when the server reports a newer version. The
 * test then checks the four tabs and that the search bar and the personal icon open their
 * activities.
 */
package com.dormero.shici;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.dormero.shici.ui.activity.home.PersonalActivity;
import com.dormero.shici.ui.activity.home.SearchActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShiciServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startIgnoresBackThenOpensSplashAndTheMainScreenWhichChecksTheVersion() {
        // Kept so the reported version can be changed further down.
        ShiciServer server = TestSupport.server();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A full down-and-up pair, so a handler on either event is exercised.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // On a slow machine the one-second thread may already have finished it, after starting SplashActivity.
        assertTrue(!start.isFinishing() || app.peekNextStartedActivity() != null);

        // One-slot array so the lambda can hand back the intent it found.
        Intent[] next = new Intent[1];
        // Polls for up to about ten seconds, because the start request comes from another thread
        // and reaches the main looper later.
        assertTrue(idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null));
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Built from the intent StartActivity sent, so any extras arrive as in a real launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next[0]).setup().get();
        // SplashActivity starts the next screen during setup, so the intent is already recorded
        // without waiting.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Version 2.0 from the server makes Main2Activity's version check open the update dialog.
        server.setVersion(2, "0");
        Main2Activity main2;
        Dialog[] update = new Dialog[1];
        try {
            main2 = Robolectric.buildActivity(Main2Activity.class, main).setup().get();
            // The recommend tab's progress dialog is an AlertDialog too and may come before or after the update dialog.
            assertTrue(idleUntil(() -> (update[0] = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof AlertDialog
                            && "发现新版本2.0".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                    .findFirst().orElse(null)) != null));
        } finally {
            // Restored in finally because TestSupport keeps one server for every test in the JVM,
            // and a leftover 2.0 would bring the dialog up on other screens.
            server.setVersion(1, "0");
        }
        assertTrue(update[0].isShowing());
        // The main screen's four tab labels, read from the visible tab strip.
        assertEquals(Arrays.asList("推荐", "诗词", "名句", "作者"), texts(main2.findViewById(R.id.tl)));
        main2.findViewById(R.id.linear_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main2).getNextStartedActivity().getComponent().getClassName());
        // Idles the looper once so the task ButterKnife posts to re-enable clicks after the search
        // click runs, and the next click is accepted.
        idleUntil(() -> true);
        main2.findViewById(R.id.img_personal).performClick();
        assertEquals(PersonalActivity.class.getName(),
                shadowOf(main2).getNextStartedActivity().getComponent().getClassName());
    }
}
