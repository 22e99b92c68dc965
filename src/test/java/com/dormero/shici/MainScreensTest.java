/*
 * Robolectric tests for the two main screens. MainActivity's bottom bar must show exactly one of
 * its three fragments for the selected tab, and Main2Activity's tab strip must move its ViewPager.
 * On both screens a first back press must warn with a toast rather than finish. Each test first
 * calls TestSupport.server() so requests reach the local test server.
 */
package com.dormero.shici;

import static com.dormero.shici.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void mainTabsShowTheirFragmentAndBackWarnsOnce() {
        // Points the app at the server and re-enables ButterKnife clicks before the activity
        // starts loading.
        TestSupport.server();
        // setup() runs create, start and resume, and visible() shows the window so views are laid
        // out for texts() and the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // texts() reads only shown TextViews, so the bar must show exactly these labels in this
        // order.
        assertEquals(Arrays.asList("范文", "学习", "我的"), texts(bar));
        shown(main, main.homeFragment);
        // Going through every tab and back to the first checks hiding the previous fragment as
        // well as showing the next one.
        bar.selectTab(1);
        shown(main, main.classifyFragment);
        bar.selectTab(2);
        shown(main, main.personalFragment);
        bar.selectTab(0);
        shown(main, main.homeFragment);

        back(main);
    }

    @Test
    public void main2TabsSwitchPagesAndBackWarnsOnce() {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().visible().get();
        ViewPager vp = main.findViewById(R.id.vp);
        // The strip's first child holds the tab views, so child 2 is the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl)).getChildAt(0);
        // Clicking tab 2 and then tab 0 checks that the pager follows in both directions.
        tabs.getChildAt(2).performClick();
        assertEquals(2, vp.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, vp.getCurrentItem());

        back(main);
    }

    /** The one fragment of the three that is added and not hidden. */
    private static void shown(MainActivity main, Fragment fragment) {
        // Runs pending main-looper work, including committed fragment transactions, before
        // fragment state is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : Arrays.asList(main.homeFragment, main.classifyFragment, main.personalFragment)) {
            // Comparing booleans checks both ways: the expected fragment must be shown, and each
            // other one must be hidden or not added.
            assertEquals(f == fragment, f.isAdded() && !f.isHidden());
        }
    }

    /** One press only: a second within two seconds ends the process (System.exit). */
    private static void back(android.app.Activity main) {
        // onKeyDown must consume the key, post the exit warning and leave the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
