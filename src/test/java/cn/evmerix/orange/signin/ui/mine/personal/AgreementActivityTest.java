/*
 * Checks the pages AgreementActivity shows, both when reached through the settings and about
 * screens and when started directly for each type it supports. Each time the page must show its
 * title and a piece of the text TestBackend serves.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.app.Activity;

import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitPage;
import static cn.evmerix.orange.signin.ui.mine.MineTab.next;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /**
     * Mine tab -> 设置 -> 关于我们: the app's version, and the link to the service protocol.
     */
    @Test
    public void aboutUsShowsTheVersionAndTheServiceProtocol() throws Exception {
        UserSession.clear();
        // The inner open starts the app on the Mine tab; each outer open clicks an entry and
        // builds the screen that click started.
        SettingActivity setting = open(open(), R.id.rlSetting, SettingActivity.class);
        AboutUsActivity about = open(setting, R.id.tvAboutUs, AboutUsActivity.class);
        assertEquals("版本 1.0.0", text(about, R.id.tvVerson));

        AgreementActivity page = open(about, R.id.tvAgreement, AgreementActivity.class);
        assertEquals("服务协议", text(page, R.id.headTitle));
        awaitPage(page, "倒计时与打卡挑战服务");
    }

    /**
     * Each type shows its title and the backend's text; challenge_rule the rule it is given.
     */
    @Test
    public void eachTypeShowsItsText() throws Exception {
        // Each row holds the type, the second argument passed to start, the expected title and a
        // fragment of the page text. Only challenge_rule takes a non-empty second argument.
        String[][] pages = {
                {"register_proto", "", "用户协议", "注册时请填写真实的手机号"},
                {"pay_proto", "", "挑战协议", "契约金在挑战结束后结算"},
                {"about_us", "", "关于我们", "记录重要的日子"},
                {"challenge_rule", "2", "挑战规则", "连续7天全部打卡"}};
        // A bare Activity is enough to start from, since next reads only the intent it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] expected : pages) {
            // Every start is followed by next, which takes that intent off, so each pass of the
            // loop sees only its own start.
            AgreementActivity.companion.start(host, expected[0], expected[1]);
            AgreementActivity page = next(host, AgreementActivity.class);
            assertEquals(expected[2], text(page, R.id.headTitle));
            awaitPage(page, expected[3]);
        }
    }
}
