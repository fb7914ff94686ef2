/*
 * Checks the Mine tab of MainActivity against TestBackend while logged out, while logged in, and
 * across a login and a logout. openMineTab builds MainActivity, selects the fourth tab and keeps
 * that tab's view in tab, which text and click then read; click returns the intent an entry
 * started, or null when it started nothing. statistics, assertCard and assertLoggedOutCard are
 * public static so PersonalCenterActivityTest can check its own card with them. The logged-in
 * figures are fetched from the backend first, then compared with what the card shows.
 */
package cn.evmerix.orange.signin.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.base.util.MoneyHelper;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.repository.user.UserService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.event.LoginSuccessEvent;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.ui.mine.personal.CommonProblemsActivity;
import cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivity;
import cn.evmerix.orange.signin.ui.mine.personal.PersonalDataActivity;
import cn.evmerix.orange.signin.ui.mine.personal.SettingActivity;
import cn.evmerix.orange.signin.ui.user.LoginActivity;
import cn.evmerix.orange.signin.ui.user.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by openMineTab, which each test calls before using text, click or assertOpens.
     */
    private MainActivity main;
    private View tab;

    /** The app's main screen, then the fourth tab, as a user reaches it. */
    private void openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.mainTab4)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth tab's fragment is found under the tag "fragment_3". Idling first lets the
        // fragment transaction from the click complete, so the lookup finds it.
        tab = main.getSupportFragmentManager().findFragmentByTag("fragment_3").getView();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Clicks an entry and returns the intent of the screen it started (null for none). */
    private Intent click(int id) {
        tab.findViewById(id).performClick();
        // Idling runs what the click posted before the started intent is read;
        // getNextStartedActivity also takes that intent off, so each call sees only its own click.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int id) {
        assertEquals(screen.getName(), click(id).getComponent().getClassName());
    }

    /**
     * Asks UserService for the logged-in user's statistics with a Recorder as callback, waits
     * until it has recorded a completion, then returns its bean. A logged-in UserSession is needed
     * for the user id.
     */
    public static UserBean statistics() throws Exception {
        Recorder stats = new Recorder();
        new UserService().getUserStatistics(UserSession.getUser().id, stats);
        TestBackend.await(() -> stats.completes > 0);
        return (UserBean) stats.bean;
    }

    /** The card as the backend's statistics give it, the total's unit in the small font. */
    public static void assertCard(View card, UserBean stats) throws Exception {
        TextView all = card.findViewById(R.id.tvAllScore);
        // The total ends in 元 only once the statistics have arrived, so waiting for that avoids
        // comparing against figures that are still loading.
        TestBackend.await(() -> all.getText().toString().endsWith("元"));
        assertEquals(View.GONE, card.findViewById(R.id.llLoginLayout).getVisibility());
        assertEquals(UserSession.getUser().getDisplayName(), ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        // the user has no avatar of their own: the grey default
        ImageView avatar = card.findViewById(R.id.cvAvatar);
        assertEquals(R.drawable.pho_personal_head_portrait_default_gray, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(MoneyHelper.format(stats.todayBonus) + "元", ((TextView) card.findViewById(R.id.tvTodayScore)).getText().toString());
        assertEquals(MoneyHelper.format(stats.accumulativeBonus) + "元", all.getText().toString());
        assertEquals(String.valueOf(stats.frequency), ((TextView) card.findViewById(R.id.tvChallengeNum)).getText().toString());
        // The total must be a Spanned with exactly one AbsoluteSizeSpan, starting at its last
        // character. For "12.50元", of length 6, the span starts at 5, so only 元 is in the other
        // size.
        Spanned total = (Spanned) all.getText();
        AbsoluteSizeSpan[] small = total.getSpans(0, total.length(), AbsoluteSizeSpan.class);
        assertEquals(1, small.length);
        assertEquals(total.length() - 1, total.getSpanStart(small[0]));
    }

    /** Logged out: the login/register links, the white default avatar, dashes for the figures. */
    public static void assertLoggedOutCard(View card) {
        assertEquals(View.VISIBLE, card.findViewById(R.id.llLoginLayout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tvName).getVisibility());
        ImageView avatar = card.findViewById(R.id.cvAvatar);
        assertEquals(R.drawable.pho_personal_head_portrait_default_white, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.tvTodayScore, R.id.tvAllScore, R.id.tvChallengeNum}) {
            // While logged out, each of the three figures shows eight dashes.
            assertEquals("--------", ((TextView) card.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void loggedOutCardLeadsToLoginAndRegister() throws Exception {
        TestBackend.start();
        UserSession.clear();
        openMineTab();

        assertLoggedOutCard(tab);
        assertEquals("登录", text(R.id.tvLoginBtn));
        assertEquals("注册", text(R.id.tvRegisterBtn));
        // Logged out, the wallet and challenge entries both lead to LoginActivity, and an avatar
        // click starts nothing.
        assertOpens(LoginActivity.class, R.id.tvLoginBtn);
        assertOpens(RegisterActivity.class, R.id.tvRegisterBtn);
        assertOpens(LoginActivity.class, R.id.rlMyWallet);
        assertOpens(LoginActivity.class, R.id.rlMyChallenge);
        assertNull(click(R.id.cvAvatar));
    }

    @Test
    public void loggedInCardShowsTheBackendsStatistics() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        UserBean stats = statistics();
        openMineTab();

        assertCard(tab, stats);
        // Logged in, the challenge entry starts no screen from this tab, while the avatar and the
        // name both open PersonalDataActivity.
        assertOpens(MyWalletActivity.class, R.id.rlMyWallet);
        assertNull(click(R.id.rlMyChallenge));
        assertOpens(PersonalDataActivity.class, R.id.cvAvatar);
        assertOpens(PersonalDataActivity.class, R.id.tvName);
    }

    @Test
    public void followsLoginAndLogoutWithoutARestart() throws Exception {
        TestBackend.start();
        UserSession.clear();
        openMineTab();
        assertLoggedOutCard(tab);

        // what the login screens do once a login succeeds
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        // The card must update in place, in the same tab view, from the event alone, without
        // MainActivity being rebuilt.
        EventBus.getDefault().post(new LoginSuccessEvent());
        assertCard(tab, statistics());

        // logging out from the settings reached from this tab
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, click(R.id.rlSetting)).setup().get();
        setting.findViewById(R.id.btnLogout).performClick();
        // Idling lets what the logout posted reach the card before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOutCard(tab);
    }

    @Test
    public void entriesOpenProblemsAndSettings() throws Exception {
        TestBackend.start();
        UserSession.clear();
        openMineTab();

        assertOpens(CommonProblemsActivity.class, R.id.rlProblems);
        assertOpens(SettingActivity.class, R.id.rlSetting);
    }

    /**
     * Mine tab -> 检查更新: with no newer version it says so. With the app at 0.9.0 the backend's
     * 1.0.0 (forced) is newer: its notes show in lines, and cancelling closes the screen.
     */
    @Test
    public void checksForUpdates() throws Exception {
        UserSession.clear();
        // MineTab.open starts TestBackend itself and returns a fresh MainActivity, so this test
        // does not use openMineTab's fields.
        MainActivity main = MineTab.open();
        MineTab.click(main, R.id.rlUpgrade);
        MineTab.awaitToast("当前是最新版本");

        // Setting versionName to 0.9.0 in Robolectric's package manager makes the backend's 1.0.0
        // newer, so the second check must show an AlertDialog.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9.0";
        MineTab.click(main, R.id.rlUpgrade);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String notes = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The notes must hold real line breaks and no literal backslash-n, so they show as
        // separate lines rather than as escape text; passing notes as the message shows them if
        // the check fails.
        assertTrue(notes, notes.contains("\n") && !notes.contains("\\n"));
        // Cancelling a forced update toasts that the new version is needed and finishes
        // MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("需要安装新版才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
