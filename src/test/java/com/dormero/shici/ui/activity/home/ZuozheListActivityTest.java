/*
 * Checks that the author poem list retries a page whose request failed. After the first ten rows
 * load, the next page is asked for while every request fails, and a toast reports the failure.
 * Once the stub server answers again, a second scroll to the end brings the list to twelve rows.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.rows;
import static com.dormero.shici.ui.fragment.MingjuFragmentTest.scrollToEnd;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZuozheListActivityTest {

    @Test
    public void aPageThatFailedToLoadLoadsOnTheNextTry() {
        TestSupport.server();
        // id "0" is any author: all twelve poems, two pages
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuozheListActivity.class).putExtra("id", "0");
        RecyclerView list = Robolectric.buildActivity(ZuozheListActivity.class, intent).setup().get().findViewById(R.id.recycler);
        assertTrue(idleUntil(() -> rows(list) == 10));
        TestSupport.offline();
        // Clears earlier toasts so that the wait below passes only on a toast raised by the failed
        // page.
        ShadowToast.reset();
        scrollToEnd(list);
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        TestSupport.server();
        scrollToEnd(list);
        assertTrue(idleUntil(() -> rows(list) == 12));
    }
}
