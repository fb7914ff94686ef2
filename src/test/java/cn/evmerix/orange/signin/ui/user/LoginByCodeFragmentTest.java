/*
 * Checks login by SMS code from the Mine tab. A malformed number is refused at once, a sent code
 * starts a countdown on its button, and a correct code fills the session and updates the main
 * screen. The second test builds the login screen directly to check the toasts for a wrong code
 * and for a locked account.
 */
package cn.evmerix.orange.signin.ui.user;

import android.os.Looper;
import android.view.View;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitToast;
import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.sendCode;
import static cn.evmerix.orange.signin.ui.mine.MineTab.text;
import static cn.evmerix.orange.signin.ui.mine.MineTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginByCodeFragmentTest {

    /**
     * Mine tab -> 登录: a bad number is refused, a code is sent and counted down, and the code logs
     * in: the session holds the token and the user, the screen closes, the tab shows the user.
     */
    @Test
    public void logsInByCode() throws Exception {
        UserSession.clear();
        MainActivity main = open();
        LoginActivity login = open(main, R.id.tvLoginBtn, LoginActivity.class);

        // Ten digits, one fewer than the numbers used elsewhere, so the format check fails and the
        // toast is read with no wait.
        type(login, R.id.editPhone, "1380013800");
        click(login, R.id.getCodeBtn);
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());

        String code = sendCode(login, TestBackend.SEEDED_MOBILE);
        // Advancing the main looper by one second makes the button read 59s, so the countdown
        // starts one step higher and ticks once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(login, R.id.getCodeBtn));
        assertFalse(login.findViewById(R.id.getCodeBtn).isClickable());

        type(login, R.id.editCode, code);
        click(login, R.id.btnLogin);
        // A successful login finishes the screen, so waiting for that covers the asynchronous
        // reply.
        TestBackend.await(login::isFinishing);
        assertNotNull(UserSession.getToken());
        assertEquals(TestBackend.SEEDED_MOBILE, UserSession.getUser().mobile);
        assertEquals(View.GONE, main.findViewById(R.id.llLoginLayout).getVisibility());
        assertEquals(UserSession.getUser().getDisplayName(), text(main, R.id.tvName));
    }

    /**
     * A wrong code gets the server's refusal; a locked account's refusal ("unauthorized") reads as
     * banned.
     */
    @Test
    public void refusedLogins() throws Exception {
        UserSession.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = sendCode(login, TestBackend.SEEDED_MOBILE);
        // The typed code always differs from the real one: 000001 if the real code happens to be
        // 000000, and 000000 otherwise.
        type(login, R.id.editCode, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.btnLogin);
        awaitToast("账号密码不对");

        type(login, R.id.editCode, sendCode(login, "13800138009"));
        click(login, R.id.btnLogin);
        awaitToast("账号已禁封");
        // After both refusals the session stays empty and the screen stays open.
        assertFalse(UserSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
