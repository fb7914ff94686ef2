package cn.evmerix.orange.signin.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.challenge.ChallengeApi;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.ui.mine.personal.AgreementActivity;
import cn.evmerix.orange.signin.ui.user.LoginActivity;
import cn.evmerix.orange.signin.view.ItemChallengeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.activityTab;
import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.find;
import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.main;
import static cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsActivityTest {

    @After
    public void closeScreens() {
        new ActivityFragmentTest().closeScreens();
    }

    /** The details of the activity tab's first row, 早起打卡21天, once they have arrived. */
    private static ActivityDetailsActivity firstActivity() throws Exception {
        MainActivity main = main(R.id.mainTab2);
        find(activityTab(main), ItemChallengeView.class).get(0).performClick();
        ActivityDetailsActivity details = open(ActivityDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        TestBackend.await(() -> text(details, R.id.tvTitle).length() > 0);
        return details;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheActivityAndItsRule() throws Exception {
        UserSession.clear();
        ActivityDetailsActivity details = firstActivity();
        assertEquals("早起打卡21天", text(details, R.id.tvTitle));
        assertTrue(text(details, R.id.tvContent).startsWith("每天早上5点到8点之间打卡"));
        assertEquals("https://img.example.com/activity/early.png", details.findViewById(R.id.ivImg).getTag());
        assertEquals("立即参加", text(details, R.id.btnAction));

        details.findViewById(R.id.tvRule).performClick();
        Intent rule = shadowOf(details).getNextStartedActivity();
        assertEquals("challenge_rule", rule.getStringExtra("type"));
        AgreementActivity page = open(AgreementActivity.class, rule);
        WebView web = page.findViewById(R.id.wvAgreement);
        TestBackend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("报名时支付契约金"));
    }

    /**
     * Joining asks a guest to log in; a user gets a challenge whose payment the billing stand-in
     * leaves unpaid, and the screen says so.
     */
    @Test
    public void joiningNeedsALoginAndLeavesTheChallengeUnpaid() throws Exception {
        UserSession.clear();
        ActivityDetailsActivity details = firstActivity();
        details.findViewById(R.id.btnAction).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        TestBackend.newUser("123456");
        details.findViewById(R.id.btnAction).performClick();
        TestBackend.await(() -> text(details, R.id.tvState).equals("契约金未支付"));
        assertEquals("订单未支付：这里没有支付渠道", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());

        Recorder paid = new Recorder();
        new ChallengeApi().getChallenges(UserSession.getUser().id, "", 0, 20, paid);
        TestBackend.await(() -> paid.completes > 0);
        assertEquals(0, ((ListData<?>) paid.bean).getList().size());
    }

    @Test
    public void sharingSaysNothingWasShared() throws Exception {
        ActivityDetailsActivity details = firstActivity();
        details.findViewById(R.id.headRightText).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((AlertDialog) panel).getListView().performItemClick(null, 0, 0);
        assertEquals("分享失败：Sharing is not available here", ShadowToast.getTextOfLatestToast());
    }
}
