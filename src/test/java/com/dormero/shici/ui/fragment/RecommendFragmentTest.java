/*
 * Tests the recommend tab of Main2Activity: its banner, paging, pull to refresh, the per-poem
 * toggles and copy, and collecting. open shows the activity and stores the fragment and its list
 * in fields that the other helpers read, so each test calls open first. Rows are reached by
 * scrolling and laying the list out at 480 × 800. Row 1 is the first poem under the header at
 * position 0.
 */
package com.dormero.shici.ui.fragment;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.failed;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormero.shici.Main2Activity;
import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.home.ShiciDetailActivity;
import com.dormero.shici.ui.activity.login.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
    private Main2Activity main;
    private Fragment tab;
    private RecyclerView list;

    /** Main2Activity with its four tabs; waits for the recommend tab's first page (header + 10 rows). */
    private void open() {
        TestSupport.server();
        main = Robolectric.buildActivity(Main2Activity.class).setup().visible().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                tab = f;
            }
        }
        list = tab.getView().findViewById(R.id.recycler);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 11));
    }

    /**
     * 800 ms, the delay the fragment waits before a load-more or refresh request goes out.
     */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** Shows the last row, which asks for the next page (800 ms later); returns the page asked for. */
    private int loadMore() throws Exception {
        // Showing the last adapter item is what asks for the next page.
        row(list.getAdapter().getItemCount() - 1);
        later();
        // Reads the fragment's private page counter by reflection after the delay. The value is
        // the page just asked for, or the same as before when no request was made.
        Field page = RecommendFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.getInt(tab);
    }

    /** Pulls to refresh and waits for page 1 again. */
    private void refresh() throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(tab.getView().findViewById(R.id.swipeRefresh))).onRefresh();
        later();
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 11));
    }

    private View row(int position) {
        // scrollToPosition alone binds nothing until the list is measured and laid out, which the
        // next two steps do at a fixed size.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String poem() {
        // The HTML last handed to the first poem's WebView with loadDataWithBaseURL.
        return shadowOf((WebView) row(1).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private int icon() {
        // The resource id the collect icon's drawable was made from, compared against the mipmap
        // ids.
        return shadowOf(((ImageView) row(1).findViewById(R.id.img_sc)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        row(1).findViewById(id).performClick();
    }

    @Test
    public void bannerOpensItsPoemAndPagesRefreshReloadsAndAnEmptyPageEnds() throws Exception {
        open();
        ViewPager banner = (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.banner)).getChildAt(0);
        assertTrue(idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3));
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShiciDetailActivity.class.getName() + " 1", detail.getComponent().getClassName() + " " + detail.getStringExtra("id"));
        // Clears the queue so that the null check below sees only what tapping the third page
        // starts.
        shadowOf(main).clearNextStartedActivities();
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("春晓", text(1, R.id.txt_title));
        assertEquals("唐代：孟浩然", text(1, R.id.txt_name));

        // A load-more asks for page 2 and adds two rows, taking the count from 11 to 13, with 相思
        // first among them.
        assertEquals(2, loadMore());
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 13));
        assertEquals("相思", text(11, R.id.txt_title));
        assertEquals(3, loadMore());
        // The result is not asserted; the call only gives the empty page's answer time to arrive.
        idleUntil(() -> false); // the empty page's answer

        // After the empty page, no further page is asked for and the row count stays at 13.
        assertEquals(3, loadMore());
        assertEquals(13, list.getAdapter().getItemCount());

        refresh();
        assertEquals("春晓", text(1, R.id.txt_title));
        // The refresh resets paging, so the next load-more asks for page 2 again.
        assertEquals(2, loadMore());
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        open();
        TestSupport.offline();
        int toasts = ShadowToast.shownToastCount();
        loadMore();
        failed(toasts);
        TestSupport.server();
        MingjuFragmentTest.scrollToEnd(list);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 13));
    }

    @Test
    public void aRefreshTakesTheShownRowsAwayAndOneLeftWithinItsDelayIsDropped() throws Exception {
        open();
        later();
        assertTrue(list.getChildCount() > 1);
        TestSupport.offline();
        pull(tab.getView());
        later();
        later();
        // With every request failing, the drop to a single shown child can only come from the
        // refresh clearing the rows.
        assertEquals(1, list.getChildCount());

        // A second pull, then the tab is detached before the delay ends; the test passes if the
        // delayed refresh runs out without error.
        pull(tab.getView());
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        later();
    }

    @Test
    public void rowTogglesSendTheJoinedValueAndCopyTakesThePlainText() {
        open();
        tap(R.id.txt_yi);
        assertTrue(idleUntil(() -> poem().contains("译文")));
        tap(R.id.txt_shang);
        assertTrue(idleUntil(() -> poem().contains("赏析")));
        assertTrue(poem().startsWith("<p>春眠不觉晓") && poem().contains("译文") && !poem().contains("注释"));
        // The color of the 译文 label while its toggle is on.
        assertEquals(0xFFFFFFFF, ((TextView) row(1).findViewById(R.id.txt_yi)).getCurrentTextColor());
        tap(R.id.txt_yi);
        assertTrue(idleUntil(() -> !poem().contains("译文")));
        tap(R.id.txt_shang);
        assertTrue(idleUntil(() -> !poem().contains("赏析")));
        // With both toggles off, only the poem's own lines are left, one paragraph each.
        assertEquals("<p>春眠不觉晓，处处闻啼鸟。</p><p>夜来风雨声，花落知多少。</p>", poem());

        tap(R.id.line_copy);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy holds the poem's text without tags, with a newline between its lines; trim
        // drops any whitespace at the ends.
        assertEquals("春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。",
                clip.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectNeedsLoginThenFlipsTheIconAndTheServersRecord() throws Exception {
        open();
        tap(R.id.line_collect);
        // Without a login, the tap opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        tap(R.id.line_collect);
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.collect_2, icon());
        // A refresh loads the row again from the server, so the icon staying collect_2 shows that
        // the collect was stored there.
        refresh();
        assertEquals(R.mipmap.collect_2, icon());
        tap(R.id.line_collect);
        assertTrue(idleUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.collect_1, icon());
        refresh();
        assertEquals(R.mipmap.collect_1, icon());
    }
}
