/*
 * Tests the poems tab of Main2Activity and its three filter rows of form, author and dynasty,
 * which combine to narrow the list. It also covers the title that clears every filter and the
 * arrows that expand and collapse the first two rows. Other tests check how the tab behaves before
 * its rows arrive and while a pick is pending. open leaves the tab's view and list in fields that
 * titles reads, so it runs first in every test that uses them.
 */
package com.dormero.shici.ui.fragment;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormero.shici.Main2Activity;
import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.liyi.flow.FlowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A narrow screen, so that the kind and author rows wrap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w160dp")
public class ShiciFragmentTest {
    private View tab;
    private RecyclerView list;

    /** Main2Activity on its poems tab, the filter rows and the first page loaded. */
    private FlowView[] open() {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().visible().get();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1, false);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShiciFragment) {
                tab = f.getView();
            }
        }
        list = tab.findViewById(R.id.recycler);
        FlowView[] rows = {tab.findViewById(R.id.flow01), tab.findViewById(R.id.flow02), tab.findViewById(R.id.flow03)};
        // Ready once the first page has ten rows and the last filter row, dynasty, has its four
        // items.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 10 && rows[2].getChildCount() == 4));
        return rows;
    }

    private List<String> titles() {
        // A height of 4000 pixels is tall enough to lay out every row of a ten-row page, so each
        // position has a view holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    private void choose(FlowView row, int item, String... titles) {
        row.getChildAt(item).performClick();
        // Waits until the shown titles equal the expected ones exactly, in the same order.
        assertTrue(idleUntil(() -> titles().equals(Arrays.asList(titles))));
    }

    private static int color(FlowView row, int item) {
        return ((TextView) row.getChildAt(item)).getCurrentTextColor();
    }

    @Test
    public void sortRowsFilterTheListAndTheTitleResetsEveryFilter() {
        FlowView[] rows = open();
        assertEquals(Arrays.asList("五言绝句", "七言绝句", "五言律诗", "五言古诗", "词", "散曲"), texts(rows[0]));
        assertEquals(Arrays.asList("李白", "孟浩然", "王之涣", "杜甫", "王维", "苏轼", "李清照", "陶渊明", "马致远"), texts(rows[1]));
        assertEquals(Arrays.asList("魏晋", "唐代", "宋代", "元代"), texts(rows[2]));

        // 七言绝句 leaves three poems; its label takes the chosen color while the first item keeps the
        // unchosen one.
        choose(rows[0], 1, "绝句", "九月九日忆山东兄弟", "题西林壁");
        assertEquals(0xFF411B19, color(rows[0], 1));
        assertEquals(0xFF673E3C, color(rows[0], 0));
        // Adding 唐代 keeps the form filter and leaves two poems; adding 王维 next leaves one.
        choose(rows[2], 1, "绝句", "九月九日忆山东兄弟");
        choose(rows[1], 4, "九月九日忆山东兄弟");

        // The title clears all three filters: the first page comes back and every chosen label
        // returns to the unchosen color.
        tab.findViewById(R.id.txt_title).performClick();
        assertTrue(idleUntil(() -> titles().size() == 10 && titles().get(0).equals("静夜思")));
        assertEquals(0xFF673E3C, color(rows[0], 1));
        assertEquals(0xFF673E3C, color(rows[1], 4));
        assertEquals(0xFF673E3C, color(rows[2], 1));
    }

    /** The width of the row's last item once the next frame has laid the row out (0 when hidden). */
    private static int last(FlowView row) {
        // The 100 ms idle gives the posted layout a frame to run before the width is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return row.getChildAt(row.getChildCount() - 1).getWidth();
    }

    @Test
    public void theArrowsExpandAndCollapseTheirRows() {
        FlowView[] rows = open();
        int[] arrows = {R.id.img_right01, R.id.img_right02};
        for (int i = 0; i < 2; i++) {
            FlowView row = rows[i];
            ImageView arrow = tab.findViewById(arrows[i]);
            // Each arrow tap switches both the row's extent and the arrow's icon, and a second tap
            // switches them back.
            assertEquals(0, last(row));
            arrow.performClick();
            assertTrue(last(row) > 0);
            assertEquals(R.mipmap.arrow_top, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            arrow.performClick();
            assertEquals(0, last(row));
            assertEquals(R.mipmap.arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theTitleAndTheArrowsWorkBeforeTheSortRowsCame() {
        TestSupport.server();
        // Offline before the activity is built, so the filter rows never arrive. The tab is found
        // by its pager tag at position 1 because open's wait would never end.
        TestSupport.offline();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().visible().get();
        tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1").getView();
        // The arrow and the title are tapped with nothing loaded; they must not throw, and the
        // title must load the list once the server answers.
        tab.findViewById(R.id.img_right01).performClick();
        tab.findViewById(R.id.txt_title).performClick();
        TestSupport.server();
        tab.findViewById(R.id.txt_title).performClick();
        assertTrue(idleUntil(() -> ((RecyclerView) tab.findViewById(R.id.recycler)).getAdapter().getItemCount() == 10));
    }

    @Test
    public void aPickTakesTheShownRowsAwayUntilItsPageComes() {
        FlowView[] rows = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getChildCount() > 0);
        // Offline, the pick's page never arrives, so an empty list can only come from the pick
        // clearing the rows.
        TestSupport.offline();
        rows[0].getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }
}
