/*
 * Opens ActivityDetailsActivity the way a user reaches it, from a row of the activity tab or of
 * the My challenges tab, using ActivityFragmentTest's helpers. It then checks what the screen
 * shows and what its buttons do against TestBackend. Each change that depends on the network is
 * waited for with TestBackend.await, because replies arrive after the clicks that cause them.
 * Screens are closed after every test through ActivityFragmentTest's closeScreens.
 */
package cn.evmerix.orange.signin.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.challenge.ChallengeApi;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.ui.challenge.MyChallengeFragmentTest;
import cn.evmerix.orange.signin.ui.mine.personal.AgreementActivity;
import cn.evmerix.orange.signin.ui.user.LoginActivity;
import cn.evmerix.orange.signin.view.ItemChallengeView;
import cn.evmerix.orange.signin.view.ItemClockinView;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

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
        // Opened with the intent the main screen started on the row click, so the details screen
        // gets the same extras the app passes.
        ActivityDetailsActivity details = open(ActivityDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        // The title stays empty until the details have arrived, which makes it the signal that
        // loading is done.
        TestBackend.await(() -> text(details, R.id.tvTitle).length() > 0);
        return details;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheActivityAndItsRule() throws Exception {
        ActivityDetailsActivity details = firstActivity();
        assertEquals("早起打卡21天", text(details, R.id.tvTitle));
        assertTrue(text(details, R.id.tvContent).startsWith("每天早上5点到8点之间打卡"));
        // getCreatedFromResId tells which drawable resource the image was set from.
        assertEquals(R.drawable.pho_my_challenge_activity_bg_01, shadowOf(((ImageView) details.findViewById(R.id.ivImg)).getDrawable()).getCreatedFromResId());
        assertEquals("契约金1.00元起", text(details, R.id.tvState));
        assertEquals("立即参加", text(details, R.id.btnAction));

        details.findViewById(R.id.tvRule).performClick();
        Intent rule = shadowOf(details).getNextStartedActivity();
        // The rule link opens AgreementActivity with type challenge_rule, and that screen loads
        // the rule's HTML into its WebView asynchronously.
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
        // The session is cleared, so the first click on the action button is made as a guest.
        UserSession.clear();
        ActivityDetailsActivity details = firstActivity();
        details.findViewById(R.id.btnAction).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // The same screen is then used by a logged-in user, so the second click joins without
        // opening the login screen.
        TestBackend.newUser("123456");
        details.findViewById(R.id.btnAction).performClick();
        TestBackend.await(() -> text(details, R.id.tvState).equals("契约金未支付"));
        // The unpaid order is reported by a toast, the screen stays open and the progress dialog
        // is gone.
        assertEquals("订单未支付：这里没有支付渠道", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Recorder paid = new Recorder();
        // Asks ChallengeApi directly for the user's challenges. The empty list shows the unpaid
        // join did not produce one.
        new ChallengeApi().getChallenges(UserSession.getUser().id, "", 0, 20, paid);
        TestBackend.await(() -> paid.completes > 0);
        assertEquals(0, ((ListData<?>) paid.bean).getList().size());

        // a second challenge on a running paid one is refused, and the progress dialog goes
        MyChallengeFragmentTest.paidChallenge(1);
        details.findViewById(R.id.btnAction).performClick();
        TestBackend.await(() -> "你已经参加了这个活动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A running challenge from the My challenges tab: its days, and today's sign-in. */
    @Test
    public void showsTheChallengesDaysAndSignsToday() throws Exception {
        TestBackend.newUser("123456");
        // Prepares a paid, running challenge for the user, which the My challenges tab then lists
        // as its only row.
        MyChallengeFragmentTest.paidChallenge(10);
        MainActivity main = main(R.id.mainTab3);
        View tab = MyChallengeFragmentTest.challengeTab(main);
        TestBackend.await(() -> find(tab, ItemChallengeView.class).size() == 1);
        find(tab, ItemChallengeView.class).get(0).performClick();
        ActivityDetailsActivity details = open(ActivityDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        // The days row is ready once it holds seven tiles.
        TestBackend.await(() -> find(details.findViewById(R.id.llDays), ItemClockinView.class).size() == 7);
        assertEquals("拉伸打卡7天", text(details, R.id.tvTitle));
        assertEquals("进行中", text(details, R.id.tvState));
        // The first tile is today's: day 1, dated today as MM.dd, and not yet signed.
        ItemClockinView today = find(details.findViewById(R.id.llDays), ItemClockinView.class).get(0);
        assertEquals("1天", ((TextView) today.findViewById(R.id.tvDay)).getText().toString());
        assertEquals(new SimpleDateFormat("MM.dd").format(new Date()), ((TextView) today.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(View.GONE, today.findViewById(R.id.tvClockInTrue).getVisibility());
        assertEquals("今日打卡", text(details, R.id.btnAction));

        details.findViewById(R.id.btnAction).performClick();
        // The action button disappears once today's sign-in has been accepted, and the tiles are
        // then looked up again.
        TestBackend.await(() -> details.findViewById(R.id.btnAction).getVisibility() == View.GONE);
        today = find(details.findViewById(R.id.llDays), ItemClockinView.class).get(0);
        assertEquals(View.VISIBLE, today.findViewById(R.id.tvClockInTrue).getVisibility());
        // the day reads on the signed tile and on the days to come
        for (ItemClockinView tile : find(details.findViewById(R.id.llDays), ItemClockinView.class)) {
            // 4.5 is the WCAG minimum contrast ratio for normal text.
            assertTrue(contrast(tile) >= 4.5);
        }
    }

    /** The contrast ratio (WCAG) of a tile's day on its background, the placeholder PNG's colour. */
    private static double contrast(ItemClockinView tile) throws Exception {
        // Takes the tile's background resource name, reads that PNG from the source tree relative
        // to the working directory, and uses pixel (0,0) as the background colour. For example,
        // white text on black gives (1 + 0.05) / (0 + 0.05) = 21.
        View top = tile.findViewById(R.id.llTopLayout);
        String name = top.getResources().getResourceEntryName(shadowOf(top.getBackground()).getCreatedFromResId());
        double text = luminance(((TextView) tile.findViewById(R.id.tvDay)).getCurrentTextColor());
        double background = luminance(ImageIO.read(new File("src/main/res/drawable/" + name + ".png")).getRGB(0, 0));
        return (Math.max(text, background) + 0.05) / (Math.min(text, background) + 0.05);
    }

    /**
     * Takes red, green and blue from the packed colour by shifting 16, 8 and 0 bits, ignores
     * alpha, linearises each channel with the sRGB curve and weights it. For example, grey
     * 0x808080 gives c = 128/255 ≈ 0.502, which becomes about 0.216 for every channel, so the
     * luminance is about 0.216.
     */
    private static double luminance(int rgb) {
        double[] weights = {0.2126, 0.7152, 0.0722};
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double c = (rgb >> (16 - 8 * i) & 0xFF) / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    @Test
    public void sharingSaysNothingWasShared() throws Exception {
        ActivityDetailsActivity details = firstActivity();
        // The share button opens a list dialog. Choosing its first entry must end in the toast
        // that says sharing failed.
        details.findViewById(R.id.headRightText).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((AlertDialog) panel).getListView().performItemClick(null, 0, 0);
        assertEquals("分享失败：Sharing is not available here", ShadowToast.getTextOfLatestToast());
    }
}
