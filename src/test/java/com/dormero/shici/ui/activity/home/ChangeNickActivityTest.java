/*
 * Checks the nickname screen end to end against the stub server. After a login, the personal
 * centre shows a default name built from the tail of the returned number, and the nickname screen
 * shows that same name. An empty entry is refused with a toast. A new name is saved, closes the
 * screen, and reaches the personal centre that is still open.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeNickActivityTest {

    @Test
    public void showsTheNameRefusesAnEmptyOneAndSavesANewOne() {
        TestSupport.server();
        // substring(7) keeps everything after the seventh character, so an 11-digit number such as
        // 13800001234 gives a name ending in 1234.
        String name = "用户" + TestSupport.login().substring(7);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView shown = personal.findViewById(R.id.txt_username);
        assertTrue(idleUntil(() -> name.equals(shown.getText().toString())));

        ChangeNickActivity a = Robolectric.buildActivity(ChangeNickActivity.class).setup().get();
        assertEquals(name, ((TextView) a.findViewById(R.id.name)).getText().toString());
        a.findViewById(R.id.btn).performClick();
        // The condition holds at once, so this call only lets queued work run before the toast is
        // read.
        idleUntil(() -> true);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edit_phone2)).setText("新昵称");
        a.findViewById(R.id.btn).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // GETUSER makes the personal centre load the user again from the server
        assertTrue(idleUntil(() -> "新昵称".equals(shown.getText().toString())));
    }
}
