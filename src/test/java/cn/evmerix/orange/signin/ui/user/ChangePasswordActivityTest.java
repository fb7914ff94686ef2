/*
 * Walks Mine tab -> 设置 -> 修改密码 as a fresh user and checks that the phone field is pre-filled with
 * that user's number. It then sends a code, types it with a new password, confirms, waits for the
 * success toast and logs in with the new password.
 */
package cn.evmerix.orange.signin.ui.user;

import cn.evmerix.TestBackend;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.mine.personal.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitToast;
import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.sendCode;
import static cn.evmerix.orange.signin.ui.mine.MineTab.text;
import static cn.evmerix.orange.signin.ui.mine.MineTab.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Mine tab -> 设置 -> 修改密码, the user's number filled in: its code and a new password change
     * it, and the new password logs in.
     */
    @Test
    public void changesThePassword() throws Exception {
        String mobile = TestBackend.newUser("123456");
        SettingActivity setting = open(open(), R.id.rlSetting, SettingActivity.class);
        ChangePasswordActivity change = open(setting, R.id.tvChangePassword, ChangePasswordActivity.class);
        assertEquals(mobile, text(change, R.id.editPhone));

        // sendCode returns the code the backend sent, and it goes straight into the code field.
        type(change, R.id.editCode, sendCode(change, mobile));
        type(change, R.id.editPass, "abcdef");
        click(change, R.id.btnDetermine);
        awaitToast("修改密码成功");
        // The test ends with this login using the new password rather than with an assertion.
        TestBackend.login(mobile, "abcdef");
    }
}
