/*
 * Follows the personal centre through a whole session. Logged out, it offers login and its login,
 * settings and feedback rows each open their screens. After registering and logging in, a
 * standalone personal screen and the main screen's third tab both show the user's name. Both
 * follow a nickname change and both return to the login prompt after logout from settings, without
 * being rebuilt.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dormero.shici.MainActivity;
import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.ui.activity.login.LoginActivity;
import com.dormero.shici.ui.activity.login.LoginActivityTest;
import com.dormero.shici.ui.activity.login.RegisterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /**
     * Clicks the view and returns the class of the activity it started, taking that intent off the
     * queue. If nothing was started, getNextStartedActivity gives null and the call throws,
     * failing the test.
     */
    static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void offersLoginShowsTheUserFollowsChangesAndOpensItsRows() {
        TestSupport.server();
        // Clearing the stored user makes the screen start logged out regardless of earlier state.
        UserInfo.delectUserInfo();
        PersonalActivity out = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idleUntil(() -> true);
        assertEquals("登录/注册", ((TextView) out.findViewById(R.id.txt_username)).getText().toString());
        assertEquals(LoginActivity.class.getName(), opens(out, R.id.txt_username));
        assertEquals(SettingActivity.class.getName(), opens(out, R.id.linear_setting));
        assertEquals(FeedbackActivity.class.getName(), opens(out, R.id.linear_feedback));

        // Registers a new account and logs in with it, so both screens built below start logged
        // in.
        LoginActivityTest.login(RegisterActivityTest.register(), "123456");
        PersonalActivity in = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        idleUntil(() -> true);
        TextView name = in.findViewById(R.id.txt_username);
        TextView tab = main.findViewById(R.id.txt_username);
        // The user is loaded asynchronously, so the wait needs a non-null user as well as the tab
        // showing its name.
        assertTrue(idleUntil(() -> UserInfo.getUser() != null
                && tab.getText().toString().equals(UserInfo.getUser().getUsername())));
        assertEquals(UserInfo.getUser().getUsername(), name.getText().toString());

        // A random suffix from 0 to 9998 makes the nickname unlikely to equal the current one, so
        // the wait below cannot pass on a stale value.
        String nick = "诗友" + (int) (Math.random() * 9999);
        ChangeNickActivity change = Robolectric.buildActivity(ChangeNickActivity.class).setup().get();
        change.edit_phone2.setText(nick);
        change.findViewById(R.id.btn).performClick();
        // Both already-open screens must pick up the new name on their own.
        assertTrue(idleUntil(() -> nick.equals(name.getText().toString()) && nick.equals(tab.getText().toString())));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.btn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertEquals("登录/注册", name.getText().toString());
        assertEquals("登录/注册", tab.getText().toString());
    }
}
