package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZuozheListActivityTest {

    /** Lays the list out at its last row, which asks for the next page 800 ms later. */
    private static void loadMore(RecyclerView list) {
        for (int position : new int[]{0, rows(list) - 1}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    public void aPageThatFailedToLoadLoadsOnTheNextTry() {
        TestSupport.server();
        // id "0" is any author: all twelve poems, two pages
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuozheListActivity.class).putExtra("id", "0");
        RecyclerView list = Robolectric.buildActivity(ZuozheListActivity.class, intent).setup().get().findViewById(R.id.recycler);
        assertTrue(idleUntil(() -> rows(list) == 10));
        System.setProperty("shici.server", "http://127.0.0.1:1");
        try {
            ShadowToast.reset();
            loadMore(list);
            assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        } finally {
            System.setProperty("shici.server", TestSupport.server().origin());
        }
        loadMore(list);
        assertTrue(idleUntil(() -> rows(list) == 12));
    }
}
