/*
 * Covers registration from the Mine tab. A fresh number with its code and a six-letter password
 * registers, logs in and closes the screen. The second test checks the taken-number toast and the
 * tip for a five-letter password, which leaves the session empty. It also checks that the
 * agreement text's first clickable span opens the user agreement page.
 */
package cn.evmerix.orange.signin.ui.user;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.mine.personal.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitPage;
import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitToast;
import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.next;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.sendCode;
import static cn.evmerix.orange.signin.ui.mine.MineTab.text;
import static cn.evmerix.orange.signin.ui.mine.MineTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Mine tab -> 注册: a new number, its code and a password register and log in; the screen
     * closes.
     */
    @Test
    public void registersANewNumber() throws Exception {
        // The session is cleared first, so the tab is in its logged-out state, where tvRegisterBtn
        // is reached.
        UserSession.clear();
        RegisterActivity register = open(open(), R.id.tvRegisterBtn, RegisterActivity.class);

        type(register, R.id.editCode, sendCode(register, "13700000601"));
        type(register, R.id.editPass, "abcdef");
        click(register, R.id.btnLogin);
        // The screen finishes once registration is done, so waiting on isFinishing covers the
        // server round trip.
        TestBackend.await(register::isFinishing);
        assertNotNull(UserSession.getToken());
        assertEquals("13700000601", UserSession.getUser().mobile);
    }

    /**
     * A taken number gets no code, a short password its tip; the agreement text's link opens the
     * register protocol.
     */
    @Test
    public void refusesAndShowsTheAgreement() throws Exception {
        UserSession.clear();
        RegisterActivity register = open(open(), R.id.tvRegisterBtn, RegisterActivity.class);
        type(register, R.id.editPhone, TestBackend.SEEDED_MOBILE);
        click(register, R.id.getCodeBtn);
        awaitToast("该手机号码已经被注册");

        type(register, R.id.editCode, sendCode(register, "13700000602"));
        // Five letters, one fewer than the six the tip asks for. The tip is read right after the
        // click, with no wait.
        type(register, R.id.editPass, "abcde");
        click(register, R.id.btnLogin);
        assertEquals("请输入长度至少为六位以上的密码", text(register, R.id.tvErrorTip));
        assertFalse(UserSession.isLoggedIn());

        TextView agreement = register.findViewById(R.id.tvAgreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        AgreementActivity page = next(register, AgreementActivity.class);
        assertEquals("用户协议", text(page, R.id.headTitle));
        // awaitPage waits until the page shows this text from the register protocol.
        awaitPage(page, "注册时请填写真实的手机号");
    }
}
