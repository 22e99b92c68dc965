/*
 * Checks the poem detail screen, which is opened by id the way the lists open it. It shows the
 * title, author and only the part buttons a poem has, and passes the HTML to its web views whole.
 * Copying puts the poem plus the chosen part on the clipboard. Collecting, liking and disliking
 * notes change their icons and survive a reload. When the detail fails to load, the part button
 * and copy do nothing. The screen also shows an ad that a dislike reason removes. The helpers
 * open, text and shown are shared by these tests.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.TestSupport.texts;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.rows;
import static com.dormero.shici.ui.fragment.ZuozheFragmentTest.icon;
import static com.dormero.shici.ui.fragment.ZuozheFragmentTest.tap;
import static com.dormero.shici.ui.fragment.ZuozheFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.login.LoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ShiciDetailActivityTest {

    /** The detail of poem id, opened as the lists open it, once its notes are loaded. */
    static ShiciDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiciDetailActivity.class).putExtra("id", id);
        ShiciDetailActivity a = Robolectric.buildActivity(ShiciDetailActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> rows(a.findViewById(R.id.recycler)) > 0));
        return a;
    }

    /**
     * For a web view, this returns the last HTML passed to loadDataWithBaseURL, read through the
     * shadow; for anything else, it returns the text. A view that is neither a web view nor a text
     * view throws ClassCastException.
     */
    static String text(View a, int id) {
        View v = a.findViewById(id);
        return v instanceof WebView ? ((ShadowWebView) Shadow.extract(v)).getLastLoadDataWithBaseURL().data : ((TextView) v).getText().toString();
    }

    /**
     * Joins the labels of the visible part buttons in translation, notes, appreciation order;
     * hidden ones add nothing. For example, poem 6 shows only the first two buttons, so the result
     * is "译注".
     */
    static String shown(View a) {
        String out = "";
        for (int id : new int[]{R.id.txt_yi, R.id.txt_zhu, R.id.txt_shang}) {
            out += a.findViewById(id).getVisibility() == View.VISIBLE ? text(a, id) : "";
        }
        return out;
    }

    @Test
    public void showsThePoemOnlyTheButtonsOfItsPartsAndCopiesTheChosenParts() {
        TestSupport.server();
        // Each entry is the id, title, dynasty and author, and the labels of the visible part
        // buttons.
        String[][] poems = {{"6", "相思", "唐代:王维", "译注"}, {"9", "题西林壁", "宋代:苏轼", "译赏"},
                {"11", "饮酒·其五", "魏晋:陶渊明", "注赏"}};
        for (String[] poem : poems) {
            // The decor view lets the helpers search the whole window.
            View a = open(poem[0]).getWindow().getDecorView();
            assertEquals(Arrays.asList(poem[1], poem[2], poem[3]), Arrays.asList(text(a, R.id.txt_title), text(a, R.id.txt_name), shown(a)));
        }
        ShiciDetailActivity a = open("6");
        // the HTML reaches the web views whole, a character reference's # included
        assertEquals("<p>红豆生南国，春来发几枝。</p><p>愿君多采&#25783;，此物最相思。</p>", text(a.getWindow().getDecorView(), R.id.webview));
        RecyclerView notes = a.findViewById(R.id.recycler);
        // Poem 6 has two notes, translation and notes, matching its two visible buttons.
        assertEquals(Arrays.asList("译文", "注释"), titles(notes));
        assertTrue(text(notes.getChildAt(1), R.id.webview).endsWith("<p>采&#25783;：采摘。</p>"));
        // Tapping the translation button makes the main web view load the translation.
        a.findViewById(R.id.txt_yi).performClick();
        assertTrue(idleUntil(() -> text(a.getWindow().getDecorView(), R.id.webview).contains("红豆生长在南方")));
        a.findViewById(R.id.line_copy).performClick();
        idleUntil(() -> true);
        String copied = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard text begins with the poem's first line and holds the translation under its
        // heading, so copying follows the chosen part.
        assertTrue(copied.startsWith("红豆生南国，春来发几枝。\n") && copied.contains("译文\n红豆生长在南方"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectAndLikeOrDislikeNotesFlipAsShownAndStay() {
        TestSupport.server();
        ShiciDetailActivity a = open("1");
        a.findViewById(R.id.line_collect).performClick();
        // Logged out, collecting starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logging in after the screen is open is enough; the next tap collects without the screen
        // being rebuilt.
        TestSupport.login();
        a.findViewById(R.id.line_collect).performClick();
        assertTrue(idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.mipmap.collect_2, icon(a.getWindow().getDecorView(), R.id.img_sc));

        RecyclerView notes = a.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("译文", "注释", "赏析"), titles(notes));
        // liking a liked note withdraws the like, and disliking a disliked one the dislike
        int[][] steps = {{0, R.id.line_zan, R.mipmap.ic_zan2, R.mipmap.ic_cai1}, {0, R.id.line_zan, R.mipmap.ic_zan1, R.mipmap.ic_cai1},
                {0, R.id.line_cai, R.mipmap.ic_zan1, R.mipmap.ic_cai2}, {0, R.id.line_cai, R.mipmap.ic_zan1, R.mipmap.ic_cai1},
                {0, R.id.line_zan, R.mipmap.ic_zan2, R.mipmap.ic_cai1}, {1, R.id.line_cai, R.mipmap.ic_zan1, R.mipmap.ic_cai2}};
        for (int[] step : steps) {
            tap(notes, step[0], step[1]);
            // Both icons of the tapped row must match before the next step runs, so one step's
            // request cannot overlap the next.
            assertTrue(idleUntil(() -> titles(notes) != null && icon(notes.getChildAt(step[0]), R.id.img_zan) == step[2]
                    && icon(notes.getChildAt(step[0]), R.id.img_cai) == step[3]));
        }
        // A second screen loads the poem again, so the collect, like and dislike states checked
        // below must come from the stored state.
        ShiciDetailActivity again = open("1");
        RecyclerView kept = again.findViewById(R.id.recycler);
        // The returned titles are unused; the call runs before getChildAt reads the rows.
        titles(kept);
        assertEquals(Arrays.asList(R.mipmap.collect_2, R.mipmap.ic_zan2, R.mipmap.ic_cai1, R.mipmap.ic_zan1, R.mipmap.ic_cai2),
                Arrays.asList(icon(again.getWindow().getDecorView(), R.id.img_sc), icon(kept.getChildAt(0), R.id.img_zan),
                        icon(kept.getChildAt(0), R.id.img_cai), icon(kept.getChildAt(1), R.id.img_zan), icon(kept.getChildAt(1), R.id.img_cai)));
    }

    @Test
    public void partsAndCopyDoNothingWhenTheDetailFailedToLoad() {
        TestSupport.server();
        // Going offline after the server is set up makes the detail request fail.
        TestSupport.offline();
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiciDetailActivity.class).putExtra("id", "6");
        ShiciDetailActivity a = Robolectric.buildActivity(ShiciDetailActivity.class, intent).setup().get();
        // Wait for the failure toast, then clear it so that only toasts caused by the taps below
        // are counted.
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        ShadowToast.reset();
        a.findViewById(R.id.txt_yi).performClick();
        idleUntil(() -> true);
        a.findViewById(R.id.line_copy).performClick();
        idleUntil(() -> true);
        // No toast from either tap shows that both do nothing without a loaded detail.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adShowsAndChoosingADislikeReasonRemovesIt() {
        TestSupport.server();
        ShiciDetailActivity a = open("2");
        ViewGroup ad = a.findViewById(R.id.express_container);
        // The ad container holds one text.
        assertEquals(Arrays.asList("广告"), texts(ad));
        ad.getChildAt(0).performClick();
        // Choosing the first dislike reason in the dialog removes the ad view from its container.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, ad.getChildCount());
    }
}
