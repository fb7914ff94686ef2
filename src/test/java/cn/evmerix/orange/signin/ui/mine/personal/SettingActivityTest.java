/*
 * Drives the settings screen from a logged-in Mine tab. Each entry must start its own screen, and
 * logging out must clear the session and switch the still-open main screen to its logged-out
 * state. The unbind screen must send a code. Navigation goes through MineTab helpers, and started
 * screens are read back from Robolectric's record of started intents.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Intent;
import android.view.View;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.ui.user.ChangePasswordActivity;
import cn.evmerix.orange.signin.ui.user.ChangePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.sendCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Mine tab -> 设置: the entries open their screens; 退出登录 clears the session and the tab
     * shows the logged-out state.
     */
    @Test
    public void opensItsEntriesAndLogsOut() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        MainActivity main = open();
        // The login layout starts hidden here, so seeing it VISIBLE later shows that logout
        // changed the same main screen.
        assertEquals(View.GONE, main.findViewById(R.id.llLoginLayout).getVisibility());
        SettingActivity setting = open(main, R.id.rlSetting, SettingActivity.class);

        int[] entries = {R.id.tvChangePassword, R.id.tvChangePhone, R.id.tvUnBind, R.id.tvAboutUs};
        Class<?>[] screens = {ChangePasswordActivity.class, ChangePhoneActivity.class, UnBindActivity.class, AboutUsActivity.class};
        // entries and screens are parallel arrays: index i pairs a click target with the class it
        // must start. Each getNextStartedActivity call consumes one recorded intent, so each
        // iteration sees only the intent from its own click.
        for (int i = 0; i < entries.length; i++) {
            click(setting, entries[i]);
            Intent intent = shadowOf(setting).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }

        click(setting, R.id.btnLogout);
        assertFalse(UserSession.isLoggedIn());
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLoginLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvName).getVisibility());
    }

    /**
     * 设置 -> 解绑: a code is sent to a registered number.
     */
    @Test
    public void unBindSendsACode() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        SettingActivity setting = open(open(), R.id.rlSetting, SettingActivity.class);
        UnBindActivity unBind = open(setting, R.id.tvUnBind, UnBindActivity.class);
        assertTrue(sendCode(unBind, TestBackend.SEEDED_MOBILE) != null);
        // Once a code is sent, the button is no longer clickable, so a second request can't follow
        // straight away.
        assertFalse(unBind.findViewById(R.id.getCodeBtn).isClickable());
    }
}
