/*
 * Checks that the feedback form needs both its content and a contact, with blank input counting as
 * missing. It also checks that the server records the logged-in number, the trimmed content and
 * the contact for the newest entry.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.ui.activity.home.ChangePswdActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShiciServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void bothFieldsAreNeededAndTheServerStoresThem() {
        ShiciServer server = TestSupport.server();
        String mobile = TestSupport.login();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int[] f = {R.id.edit_con, R.id.edit_phone};
        // A single space counts as empty content.
        assertEquals("请输入反馈内容", submit(a, f, " ", "qq 12345"));
        assertEquals("请输入联系方式", submit(a, f, "字太小", " "));
        // The padded content is stored trimmed, as the record compared below shows, while the
        // contact keeps its inner space.
        assertEquals("我们已经收到你的反馈", submit(a, f, " 字太小 ", "qq 12345"));
        assertTrue(a.isFinishing());
        List<Map<String, String>> all = server.feedback();
        // The newest feedback record is last in the server's list.
        Map<String, String> last = all.get(all.size() - 1);
        assertEquals(mobile + "|字太小|qq 12345", last.get("mobile") + "|" + last.get("content") + "|" + last.get("relation"));
    }
}
