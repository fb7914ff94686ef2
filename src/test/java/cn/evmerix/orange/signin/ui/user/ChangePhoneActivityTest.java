/*
 * Walks Mine tab -> 设置 -> 修改绑定手机 as a fresh user. The seeded number is refused before any code is
 * sent, then an unused number with its code replaces the user's number. The result is checked in
 * the session and by looking up both numbers through UserService, whose asynchronous answers are
 * collected in Recorders.
 */
package cn.evmerix.orange.signin.ui.user;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.repository.user.UserService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.mine.personal.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitToast;
import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.sendCode;
import static cn.evmerix.orange.signin.ui.mine.MineTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    /**
     * Mine tab -> 设置 -> 修改绑定手机: a taken number gets no code; a free one and its code change
     * the number, in the session and in the backend.
     */
    @Test
    public void changesThePhone() throws Exception {
        String old = TestBackend.newUser("123456");
        SettingActivity setting = open(open(), R.id.rlSetting, SettingActivity.class);
        ChangePhoneActivity change = open(setting, R.id.tvChangePhone, ChangePhoneActivity.class);
        type(change, R.id.editPhone, TestBackend.SEEDED_MOBILE);
        click(change, R.id.getCodeBtn);
        awaitToast("该手机号码已存在");

        // Unlike the seeded number, this one belongs to no user, so a code is sent for it.
        type(change, R.id.editCode, sendCode(change, "13700000611"));
        click(change, R.id.btnDetermine);
        awaitToast("修改手机号码成功");
        assertEquals("13700000611", UserSession.getUser().mobile);
        Recorder stored = new Recorder();
        new UserService().getUserByMobile("13700000611", stored);
        TestBackend.await(() -> stored.completes > 0);
        // The new number must resolve to the session user's own id.
        assertEquals(UserSession.getUser().id, ((UserBean) stored.bean).id);
        Recorder gone = new Recorder();
        new UserService().getUserByMobile(old, gone);
        TestBackend.await(() -> gone.completes > 0);
        // After the change, the old number resolves to no user.
        assertNull(gone.bean);
    }
}
