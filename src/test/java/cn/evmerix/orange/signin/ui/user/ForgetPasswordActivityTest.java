/*
 * Covers password reset reached from the login screen. A fresh user's number, its code and a new
 * password typed twice reset the password, after which a direct login through UserService
 * succeeds. The second test builds the screen on its own and checks the unregistered-number toast
 * and the tips for a missing or mismatched repeat.
 */
package cn.evmerix.orange.signin.ui.user;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.LoginService;
import cn.evmerix.data.data.repository.user.UserService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitToast;
import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.sendCode;
import static cn.evmerix.orange.signin.ui.mine.MineTab.text;
import static cn.evmerix.orange.signin.ui.mine.MineTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Mine tab -> 登录 -> 忘记密码: the number, its code and the new password twice reset it; the
     * new password then logs in.
     */
    @Test
    public void resetsThePassword() throws Exception {
        String mobile = TestBackend.newUser("123456");
        // Clearing the session puts the Mine tab in its logged-out state, where tvLoginBtn leads
        // to the login screen.
        UserSession.clear();
        LoginActivity login = open(open(), R.id.tvLoginBtn, LoginActivity.class);
        ForgetPasswordActivity forget = open(login, R.id.tvForgetPassword, ForgetPasswordActivity.class);

        type(forget, R.id.editCode, sendCode(forget, mobile));
        type(forget, R.id.editPass, "654321");
        type(forget, R.id.editPassAgain, "654321");
        click(forget, R.id.btnDetermine);
        awaitToast("重置密码成功");
        assertTrue(forget.isFinishing());

        Recorder login2 = new Recorder();
        new UserService().checkUserAndLogin(mobile, "654321", new LoginService(), login2);
        // Errors also end the wait, so a refused login fails on the success count below rather
        // than only timing out.
        TestBackend.await(() -> login2.completes + login2.errors > 0);
        assertEquals(1, login2.successes);
    }

    /**
     * An unregistered number gets no code; the repeat must be filled in, and equal.
     */
    @Test
    public void checksTheNumberAndTheRepeat() throws Exception {
        UserSession.clear();
        // Built directly with Robolectric, the screen is reached without going through the Mine
        // tab or the login screen.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.editPhone, "13700000699");
        click(forget, R.id.getCodeBtn);
        awaitToast("该手机号码不存在");

        type(forget, R.id.editCode, sendCode(forget, TestBackend.SEEDED_MOBILE));
        type(forget, R.id.editPass, "654321");
        // Only the first password is typed, so the tip asks for the repeat. The next click differs
        // only in the repeat, "654320", which is one digit off.
        click(forget, R.id.btnDetermine);
        assertEquals("请再次输入密码", text(forget, R.id.tvErrorTip));
        type(forget, R.id.editPassAgain, "654320");
        click(forget, R.id.btnDetermine);
        assertEquals("两次输入的密码不一致", text(forget, R.id.tvErrorTip));
    }
}
