/*
 * Tests the famous-lines tab of Main2Activity and holds helpers that the other list tests reuse.
 * page finds a tab's fragment view after selecting it, click taps a shown text, rows counts
 * adapter items, scrollToEnd and pull start the delayed load-more and refresh, and failed waits
 * for an error toast. The tests cover theme and category filtering, a late theme answer losing to
 * a later choice, a failed page asked for again, and a refresh whose view is detached and
 * reattached within the delay.
 */
package com.dormero.shici.ui.fragment;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormero.shici.Main2Activity;
import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.home.ShiciDetailActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MingjuFragmentTest {

    /** The tab's page in Main2Activity, once the user has chosen the tab titled tab. */
    public static View page(Main2Activity main, String tab, Class<?> cls) {
        click(main.findViewById(R.id.tl), tab);
        // The pager slides to the page frame by frame, as the screen draws.
        ViewPager vp = main.findViewById(R.id.vp);
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Stops once the pager's scroll offset equals the selected page times its width, for
        // example 2 × 480 = 960 for the third page of a 480-wide pager. It also stops after 200
        // frames of 16 ms, about 3.2 seconds.
        for (int i = 0; i < 200 && vp.getScrollX() != vp.getCurrentItem() * vp.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        // Returns the view of the first fragment of class cls; if none is found, the test fails
        // with the class in the message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls);
    }

    /** Taps the shown text under root where the app listens for it (the text or a row around it). */
    public static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Climbs from the text to the nearest ancestor with a click listener, so that a row
            // handling taps for its label is what gets clicked.
            while (!root.hasOnClickListeners()) {
                root = (View) root.getParent();
            }
            root.performClick();
            idleUntil(() -> true);
            return;
        }
        // Searches depth first and enters only the first visible child whose texts include the
        // wanted one; hidden subtrees are skipped.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && texts(child).contains(text)) {
                click(child, text);
                return;
            }
        }
        throw new AssertionError(text);
    }

    public static int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Scrolls the list (480 x 300) to its top and back to its end, as a user asking for more does; the request goes 800 ms later. */
    public static void scrollToEnd(RecyclerView list) {
        // The exact 480 × 300 size gives the list bounds to scroll within. Each 100000-pixel
        // scroll stops at the list's edge, so the two calls reach the top and then the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** Pulls the page's list down to refresh; the refresh runs 800 ms later. */
    public static void pull(View page) throws ReflectiveOperationException {
        // Calls the refresh listener directly through the support library's private field
        // mListener, so no touch gesture is needed.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.swipeRefresh))).onRefresh();
    }

    /** Waits for the next failure's message (after TestSupport.offline() every request fails). */
    public static void failed(int toasts) {
        // toasts is the count taken before the failing request, so any new toast ends the wait.
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() > toasts));
    }

    @Test
    public void themeLoadsItsSignedCategoriesAndFiltersCategoryNarrowsRowOpensThePoem() {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View page = page(main, "名句", MingjuFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler);
        View categories = page.findViewById(R.id.linear_fenlei);
        assertTrue(idleUntil(() -> rows(list) == 10));
        assertEquals(View.GONE, categories.getVisibility());

        ((ViewGroup) page.findViewById(R.id.flow01)).getChildAt(1).performClick(); // 写景, its answers still out
        click(page.findViewById(R.id.flow01), "思乡");
        assertTrue(idleUntil(() -> rows(list) == 4 && ((ViewGroup) page.findViewById(R.id.flow02)).getChildCount() > 0));
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(Arrays.asList("明月", "佳节", "羁旅"), texts(page.findViewById(R.id.flow02)));

        click(categories, "明月");
        assertTrue(idleUntil(() -> rows(list) == 2));
        // Lays the list out full-screen so that both rows are bound and their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(Arrays.asList("举头望明月，低头思故乡。", "李白《静夜思》", "但愿人长久，千里共婵娟。", "苏轼《水调歌头·明月几时有》"),
                texts(list));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShiciDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("id"));

        // 全部 clears the theme: the list returns to the first ten rows and the category row is
        // hidden.
        click(page, "全部");
        assertTrue(idleUntil(() -> rows(list) == 10));
        assertEquals(View.GONE, categories.getVisibility());
    }

    @Test
    public void theTitleResetsBeforeTheThemesHaveCome() {
        TestSupport.server();
        // Offline from the start, so the themes never arrive before the first 全部 tap; the second
        // tap must still load the first page.
        TestSupport.offline();
        View page = page(Robolectric.buildActivity(Main2Activity.class).setup().get(), "名句", MingjuFragment.class);
        click(page, "全部");
        TestSupport.server();
        click(page, "全部");
        assertTrue(idleUntil(() -> rows(page.findViewById(R.id.recycler)) == 10));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAViewLeftWithinTheRefreshDelayComesBackWithPageOne() throws Exception {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View page = page(main, "名句", MingjuFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler);
        assertTrue(idleUntil(() -> rows(list) == 10));
        TestSupport.offline();
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        failed(toasts);
        TestSupport.server();
        scrollToEnd(list);
        assertTrue(idleUntil(() -> rows(list) == 20));

        pull(page);
        FragmentManager fm = main.getSupportFragmentManager();
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and position,
        // so this is the page at position 2.
        Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.vp + ":2");
        // Detaches the tab inside the refresh delay and lets the delay pass with no view. It then
        // attaches a new view, which must show page one again.
        fm.beginTransaction().detach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        fm.beginTransaction().attach(tab).commitNow();
        assertTrue(idleUntil(() -> rows(tab.getView().findViewById(R.id.recycler)) == 10));
    }
}
