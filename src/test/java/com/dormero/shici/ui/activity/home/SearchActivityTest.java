/*
 * Tests the search screen's local history, with no server involved. A blank word is refused by
 * both the button and the keyboard key, and words are trimmed before being opened and saved. A
 * repeated word moves to the front without a duplicate row. Rows reopen or delete their word, the
 * history outlives the screen, and clearing hides it for later screens too.
 */
package com.dormero.shici.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dormero.shici.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchesSaveTheWordNewestFirstAndOpenTheResults() throws InterruptedException {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText edit = a.findViewById(R.id.edit);
        View history = a.findViewById(R.id.linear_search);
        // With no saved words, the history block is hidden.
        assertEquals(View.GONE, history.getVisibility());

        edit.setText("  ");
        // The button goes through the click helper because of its double-tap guard; the keyboard
        // action below needs no delay.
        click(a, R.id.btn);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // Two toasts, one from the button and one from the key, show that both paths check for a
        // blank word.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.GONE, history.getVisibility());

        edit.setText(" 李白 ");
        click(a, R.id.btn);
        // The padded word is opened trimmed.
        assertEquals("李白", opened(a));
        edit.setText("杜甫");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("杜甫", opened(a));
        edit.setText("李白");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("李白", opened(a));
        assertEquals(View.VISIBLE, history.getVisibility());
        // Three searches leave two rows because the repeated word moved to the front instead of
        // being added again.
        assertEquals(Arrays.asList("李白", "杜甫"), rows(a));

        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Position 1 holds the older word; tapping its row searches that word again.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("杜甫", opened(a));
        // The close icon on row 0 deletes only that word.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_close).performClick();
        assertEquals(Arrays.asList("杜甫"), rows(a));

        // A new screen reads the same saved list, so the history is kept outside the activity.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertEquals(Arrays.asList("杜甫"), rows(again));
        click(again, R.id.txt_close);
        assertEquals(View.GONE, again.findViewById(R.id.linear_search).getVisibility());
        assertEquals(new ArrayList<String>(), rows(again));
        // A fresh screen still hides the block, so clearing also emptied the stored history.
        a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        assertEquals(View.GONE, a.findViewById(R.id.linear_search).getVisibility());
    }

    /** A tap guarded by ButtonUtils.isFastDoubleClick, 500 ms after any other. */
    private static void click(SearchActivity a, int id) throws InterruptedException {
        Thread.sleep(500);
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word a started Search2Activity was given. */
    private static String opened(SearchActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Search2Activity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("name");
    }

    /**
     * The list is laid out at 480 by 800 pixels so its children exist, and only attached children
     * are read. Rows that do not fit in that height would be left out.
     */
    private static List<String> rows(SearchActivity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return out;
    }
}
