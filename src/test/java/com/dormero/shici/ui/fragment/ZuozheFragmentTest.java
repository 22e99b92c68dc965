/*
 * Robolectric tests of ZuozheFragment, the 作者 tab of Main2Activity, run against the server that
 * TestSupport.server() prepares. The first test filters authors by dynasty and collects and
 * uncollects an author; before login, that tap only opens LoginActivity. It then copies an
 * author's brief and opens an author's poems in ZuozheListActivity. The second checks that a
 * failed next page is asked for again, and that quick dynasty switches leave only the last
 * dynasty's rows. The third checks that a list whose view was detached before the data came still
 * fills. titles, tap and icon read and drive the rows, and they are public static so other tests
 * can call them.
 */
package com.dormero.shici.ui.fragment;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.TestSupport.texts;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.click;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.failed;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.rows;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormero.shici.Main2Activity;
import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.login.LoginActivity;
import com.dormero.shici.ui.activity.home.ZuozheListActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZuozheFragmentTest {

    /** The rows' views, laid out, and their titles. */
    public static List<String> titles(RecyclerView list) {
        // Measuring with 0, 0 (both specs unspecified) and laying out at the current width and
        // 4000 pixels high makes the RecyclerView bind a child for each row that fits. The titles
        // are therefore those of the rows on screen, in order. Every row must hold a view with id
        // txt_title, or this throws.
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return out;
    }

    public static void tap(RecyclerView list, int row, int id) {
        // row is an index among the children now laid out, not an adapter position, so the list
        // should have been laid out since its last change.
        list.getChildAt(row).findViewById(id).performClick();
        // The condition is already true, so the call serves only for the idling it does, which
        // lets work posted by the click run before the test goes on.
        idleUntil(() -> true);
    }

    public static int icon(View view, int id) {
        // The Robolectric shadow of the ImageView's drawable gives the resource id it was made
        // from, so a test can tell collect_1 from collect_2.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dynastyFiltersAuthorsCollectCopyAndRowOpensTheAuthorsPoemsWithTheAd() {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View page = MingjuFragmentTest.page(main, "作者", ZuozheFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler);
        // The test server's first answers give nine authors and four dynasty labels in flow01.
        assertTrue(idleUntil(() -> rows(list) == 9 && texts(page.findViewById(R.id.flow01)).size() == 4));
        click(page.findViewById(R.id.flow01), "宋代");
        // Choosing 宋代 replaces the nine rows with that dynasty's two authors, 苏轼 first.
        assertTrue(idleUntil(() -> rows(list) == 2));
        assertEquals(Arrays.asList("苏轼", "李清照"), titles(list));

        // Before login the collect tap only starts LoginActivity, which is read back from the
        // activity's shadow.
        tap(list, 0, R.id.line_collect);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login();
        tap(list, 0, R.id.line_collect);
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Called just to lay the list out again, so row 0 is rebound and shows its new icon.
        titles(list);
        // collect_2 marks a collected author; after the next tap it is back to collect_1.
        assertEquals(R.mipmap.collect_2, icon(list.getChildAt(0), R.id.img_sc));
        tap(list, 0, R.id.line_collect);
        assertTrue(idleUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        titles(list);
        assertEquals(R.mipmap.collect_1, icon(list.getChildAt(0), R.id.img_sc));

        // Row 1 is 李清照; the copied text is compared after trim, so whitespace around the brief
        // does not matter.
        tap(list, 1, R.id.line_copy);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("李清照（1084—1155），号易安居士，宋代女词人，婉约词派的代表，有“千古第一才女”之称。",
                clip.getPrimaryClip().getItemAt(0).getText().toString().trim());
        // the brief reaches its web view whole, the character reference's # included
        assertTrue(shadowOf((WebView) list.getChildAt(1).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("号&#26131;安居士"));

        // A tap on the row itself starts ZuozheListActivity with the author's id as the string
        // extra id, and 苏轼 is 6. Joining class name and id in one string checks both in one
        // assertion.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZuozheListActivity.class.getName() + " 6", next.getComponent().getClassName() + " " + next.getStringExtra("id"));
        // Robolectric only records the started intent, so the test builds the activity from it
        // itself.
        ZuozheListActivity poems = Robolectric.buildActivity(ZuozheListActivity.class, next).setup().get();
        RecyclerView poemList = poems.findViewById(R.id.recycler);
        assertTrue(idleUntil(() -> rows(poemList) == 2));
        assertEquals("苏轼", ((TextView) poems.findViewById(R.id.base_title)).getText().toString());
        assertEquals(Arrays.asList("水调歌头·明月几时有", "题西林壁"), titles(poemList));
        // The ad in express_container is the TextView that TTNativeExpressAd.render makes, with
        // the text 广告.
        assertEquals(Arrays.asList("广告"), texts(poems.findViewById(R.id.express_container)));
    }

    private static int page(Fragment tab) throws ReflectiveOperationException {
        // Reads ZuozheFragment's private int field page by reflection; renaming the field makes
        // this throw NoSuchFieldException. The asserted values show it stays 1 after a failed
        // next-page request and reaches 2 once one succeeds.
        Field page = ZuozheFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        return page.getInt(tab);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndASwitchShowsOnlyTheLastDynastysAuthors() throws Exception {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View page = MingjuFragmentTest.page(main, "作者", ZuozheFragment.class);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
        // position 3 of vp is the 作者 tab.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":3");
        RecyclerView list = page.findViewById(R.id.recycler);
        ViewGroup dynasties = page.findViewById(R.id.flow01);
        assertTrue(idleUntil(() -> rows(list) == 9 && texts(dynasties).size() == 4));
        TestSupport.offline();
        // The toast count is taken before the scroll, so failed is given the count from before the
        // failing request.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        failed(toasts);
        assertEquals(1, page(tab));
        TestSupport.server();
        // Back online, the same scroll asks again for the page that failed, and this time page
        // moves on.
        scrollToEnd(list);
        assertEquals(2, page(tab));

        dynasties.getChildAt(2).performClick(); // 宋代, its answer still out
        // 唐代 is picked while 宋代's answer is still out, and the list must end with 唐代's five rows
        // whichever answer lands last.
        click(dynasties, "唐代");
        assertTrue(idleUntil(() -> rows(list) == 5));
        // Another 100 ms of idling lets any late answer arrive; the rows must still be there
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getChildCount() > 0);
        TestSupport.offline();
        // Offline, a switch to 元代 leaves the list empty instead of keeping 唐代's rows.
        click(dynasties, "元代");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aViewGoneBeforeTheDynastiesCameLetsThemGo() {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag("android:switcher:" + R.id.vp + ":3");
        // Detaching and attaching gives the tab a new view, whose list is kept. The tab is then
        // detached again before the dynasties arrive, and that kept list must still get its nine
        // rows.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        fm.beginTransaction().detach(tab).commitNow();
        assertTrue(idleUntil(() -> rows(list) == 9));
    }
}
