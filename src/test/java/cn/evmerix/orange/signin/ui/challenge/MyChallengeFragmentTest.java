/*
 * Robolectric tests of the main screen's challenge tab across login states: logged out, logged in
 * with no paid challenge, and the seeded user's paid challenge. They also cover the reloads that
 * login, payment and logout events cause. Screens come from ActivityFragmentTest.main, so they are
 * torn down after each test through its shared list. paidChallenge creates a challenge through
 * ChallengeApi as the logged-in user, then has the backend mark it paid so the tab has a paid
 * challenge to list.
 */
package cn.evmerix.orange.signin.ui.challenge;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.bean.activity.ActivityResultBean;
import cn.evmerix.data.data.challenge.ChallengeApi;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.event.LogOutSuccessEvent;
import cn.evmerix.orange.signin.event.LoginSuccessEvent;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.ui.activity.ActivityDetailsActivity;
import cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest;
import cn.evmerix.orange.signin.ui.user.LoginActivity;
import cn.evmerix.orange.signin.view.ItemChallengeView;
import cn.evmerix.orange.signin.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.find;
import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.main;
import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.rows;
import static cn.evmerix.orange.signin.wxapi.WXPayEntryActivityTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyChallengeFragmentTest {

    @After
    public void closeScreens() {
        // The fresh instance only serves to reach the method; the list it empties is static.
        new ActivityFragmentTest().closeScreens();
    }

    public static View challengeTab(MainActivity main) {
        // The fragment and its view exist only once mainTab3 has been selected, as
        // main(R.id.mainTab3) does in each test.
        return main.getSupportFragmentManager().findFragmentByTag("fragment_2").getView();
    }

    private static int shown(View tab, int id) {
        return tab.findViewById(id).getVisibility();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A challenge of the logged-in user on that activity, marked paid as billing would (the
     * app's own payments stay unpaid).
     */
    public static void paidChallenge(int activityId) throws Exception {
        Recorder created = new Recorder();
        // Reads UserSession.getUser().id, so a user must be logged in first. The Recorder is the
        // callback, and the wait ends once its completes count rises.
        new ChallengeApi().createChallenge(UserSession.getUser().id, activityId, 1, created);
        TestBackend.await(() -> created.completes > 0);
        // The Recorder's bean then holds the created challenge, and its id is what the backend
        // marks paid.
        TestBackend.start().markChallengePaid(((ActivityResultBean) created.bean).getId());
    }

    @Test
    public void loggedOutShowsTheLoginLink() throws Exception {
        // Cleared before the screen opens, so the tab's first load sees no user.
        UserSession.clear();
        MainActivity main = main(R.id.mainTab3);
        View tab = challengeTab(main);
        assertEquals(View.VISIBLE, shown(tab, R.id.layoutNotLogin));
        tab.findViewById(R.id.tvLogin).performClick();
        // Read without waiting, because the click starts the login screen at once.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPaidChallengeShowsTheLinkToTheActivityTab() throws Exception {
        TestBackend.newUser("123456");
        MainActivity main = main(R.id.mainTab3);
        View tab = challengeTab(main);
        // The empty layout is awaited because the tab's load finishes asynchronously.
        TestBackend.await(() -> shown(tab, R.id.layoutNoData) == View.VISIBLE);
        tab.findViewById(R.id.tvJoin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tvJoin must switch the main screen itself: the second tab's button becomes checked and
        // its fragment visible.
        assertTrue(((RadioButton) main.findViewById(R.id.mainTab2)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_1").isVisible());
    }

    /** The seeded user's finished challenge, marked paid as billing would. */
    @Test
    public void listsPaidChallengesThatOpenAsChallenges() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        // Marked before the screen opens, so the tab's first load already contains it.
        TestBackend.start().markChallengePaid(1);
        MainActivity main = main(R.id.mainTab3);
        View tab = challengeTab(main);
        TestBackend.await(() -> rows(tab).size() == 1);
        ItemChallengeView row = find(tab, ItemChallengeView.class).get(0);
        assertEquals("读书打卡30天", text(row, R.id.tvTitle));
        assertEquals("每天读书并打卡，连续30天。", text(row, R.id.tvContent));
        assertEquals(R.drawable.pho_my_challenge_activity_bg_01, shadowOf(((ImageView) row.findViewById(R.id.ivImg)).getDrawable()).getCreatedFromResId());
        assertEquals("已结束", text(row, R.id.tvConductTip));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        // The expected range is built from two fixed times in the JVM's default zone and joined
        // with "-", rather than written out, so it holds whatever zone the tests run in.
        assertEquals(day.format(1793462400000L) + "-" + day.format(1796054340000L), text(row, R.id.tvTime));
        assertEquals("获得奖励金180.50元", text(row, R.id.tvMoneyTip));
        assertEquals(View.VISIBLE, shown(row, R.id.tvMoneyTip));

        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row opens the details screen as a challenge, with id 1, the challenge marked paid
        // above.
        assertEquals(ActivityDetailsActivity.CHALLENGE, details.getIntExtra("type", -1));
        assertEquals(1, details.getIntExtra("id", 0));
    }

    @Test
    public void reloadsOnLoginPaySuccessAndLogout() throws Exception {
        UserSession.clear();
        View tab = challengeTab(main(R.id.mainTab3));
        assertEquals(View.VISIBLE, shown(tab, R.id.layoutNotLogin));

        TestBackend.newUser("123456");
        // Posted after newUser, so the reload the event causes finds a logged-in user.
        EventBus.getDefault().post(new LoginSuccessEvent());
        TestBackend.await(() -> shown(tab, R.id.layoutNoData) == View.VISIBLE);
        assertEquals(View.GONE, shown(tab, R.id.layoutNotLogin));

        paidChallenge(10);
        // Delivers a new PayResp, its fields left at their defaults, to the pay entry screen. The
        // tab must then reload and list the challenge created for activity 10.
        weChatAnswers(WXPayEntryActivity.class, new PayResp());
        TestBackend.await(() -> rows(tab).size() == 1);
        ItemChallengeView row = find(tab, ItemChallengeView.class).get(0);
        assertEquals("拉伸打卡7天", text(row, R.id.tvTitle));
        // A challenge still running shows this tip and hides the reward line.
        assertEquals("进行中", text(row, R.id.tvConductTip));
        assertEquals(View.GONE, shown(row, R.id.tvMoneyTip));
        assertEquals(View.GONE, shown(tab, R.id.layoutNoData));

        UserSession.clear();
        // The session is cleared before the event, so the tab's reaction sees no user; afterwards
        // it shows the login layout and no rows.
        EventBus.getDefault().post(new LogOutSuccessEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown(tab, R.id.layoutNotLogin));
        assertEquals(0, rows(tab).size());
    }
}
