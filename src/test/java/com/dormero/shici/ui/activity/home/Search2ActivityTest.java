/*
 * Drives a search from the search screen into the results screen it starts, then reads the result
 * rows. The first test checks which poem titles four words produce. The second opens a row's
 * translation and checks that collecting while logged out leads to login. search stores the
 * results screen in a field so that row can lay it out and read its rows afterwards.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Search2ActivityTest {

    /**
     * Set by each search, so row reads from the latest results screen and is usable only after a
     * search.
     */
    private Search2Activity result;

    /** Searches the word with the keyboard's search key and returns the result titles of the screen it opens. */
    private List<String> search(SearchActivity search, String word) {
        EditText edit = search.findViewById(R.id.edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        result = Robolectric.buildActivity(Search2Activity.class,
                shadowOf(search).getNextStartedActivity()).setup().visible().get();
        assertEquals(word, ((TextView) result.findViewById(R.id.base_title)).getText().toString());
        RecyclerView list = result.findViewById(R.id.recycler);
        List<String> titles = new ArrayList<>();
        // The wait's result is not checked, so a word with no hits, such as the last one below,
        // returns an empty list instead of failing.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /** Row i of the results, laid out. */
    private View row(int i) {
        RecyclerView list = result.findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void rowsForAWordInATitleAnAuthorOrATextAndNoneForOtherWords() {
        TestSupport.server();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The expected lists fix both the matches and their order; the second word gives two
        // poems, and the last word gives none.
        assertEquals(Arrays.asList("题西林壁"), search(search, "西林"));
        assertEquals(Arrays.asList("春望", "绝句"), search(search, "杜甫"));
        assertEquals(Arrays.asList("登鹳雀楼"), search(search, "黄河"));
        assertEquals(Arrays.asList(), search(search, "飞机"));
    }

    @Test
    public void aRowShowsTheTranslationAndCollectAsksForLogin() {
        TestSupport.server();
        search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "黄河");
        row(0).findViewById(R.id.txt_yi).performClick();
        // row(0) is fetched again on each poll, so the web view read is the one bound after the
        // click.
        assertTrue(idleUntil(() -> shadowOf((WebView) row(0).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("<p><strong>译文</strong></p><p>夕阳依傍着群山慢慢落下")));
        row(0).findViewById(R.id.line_collect).performClick();
        // Nothing in this test logs in, so collecting must start the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
