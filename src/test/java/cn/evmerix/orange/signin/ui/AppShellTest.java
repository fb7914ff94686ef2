/*
 * Runs the app's screens under Robolectric against TestBackend, which is started before each test,
 * and checks the shell end to end. launch opens the splash screen and returns the intent it would
 * start. startApp opens MainActivity with that intent and drains the main looper. Every activity
 * opened through open is recorded and taken through pause, stop and destroy after the test. Tabs
 * are found by the fragment tag "fragment_" plus their index, and dialogs and toasts through
 * Robolectric's shadows.
 */
package cn.evmerix.orange.signin.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.activity.ActivityDetailsActivity;
import cn.evmerix.orange.signin.ui.activity.ActivityFragmentTest;
import cn.evmerix.view.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's shell: the launcher, the main screen's tabs, permissions, update check, back press and
 * forced logout, the application's start-up, and the old home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /** What a test opened; closed after it, so that no screen stays subscribed to the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Walks each screen back through its lifecycle in order, so that none keeps receiving
        // events during later tests.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    /**
     * setup() drives the activity through create, start and resume before it is recorded for
     * tearDown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Starts the app from its launcher: the intent it opens the main screen with. */
    private Intent launch() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        // Advancing the looper clock by 1.5 s releases the splash wait. The probe's reply then
        // arrives asynchronously, so await polls until the splash has started something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, unlike the peek used while waiting.
        return shadowOf(splash).getNextStartedActivity();
    }

    private MainActivity startApp() throws Exception {
        MainActivity main = open(MainActivity.class, launch());
        // Drains pending main-thread work, such as the first tab's fragment transaction, before
        // the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment tab(MainActivity main, int index) {
        // Indices 0 to 3 match the buttons mainTab1 to mainTab4; for example, clicking mainTab2
        // shows the fragment tagged fragment_1.
        return main.getSupportFragmentManager().findFragmentByTag("fragment_" + index);
    }

    private static void click(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // TextView subclasses such as buttons and radio buttons count too, and children are
        // visited depth-first in layout order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /**
     * The session must be empty, and both tab index 3 and tab index 2 must show their logged-out
     * layouts. Each tab is clicked first so that its fragment exists.
     */
    private static void assertLoggedOut(MainActivity main) throws Exception {
        assertFalse(UserSession.isLoggedIn());
        click(main, R.id.mainTab4);
        assertEquals(View.VISIBLE, tab(main, 3).getView().findViewById(R.id.llLoginLayout).getVisibility());
        click(main, R.id.mainTab3);
        assertEquals(View.VISIBLE, tab(main, 2).getView().findViewById(R.id.layoutNotLogin).getVisibility());
    }

    /** A stored token that the backend no longer knows: the probe's 401 clears the session. */
    @Test
    public void splashWithStaleTokenOpensMainLoggedOut() throws Exception {
        // newUser leaves a logged-in user, whose token is then replaced by one the backend does
        // not know.
        TestBackend.newUser("123456");
        UserSession.saveToken("token-the-backend-forgot");
        Intent next = launch();
        assertFalse(UserSession.isLoggedIn());
        assertLoggedOut(open(MainActivity.class, next));
    }

    @Test
    public void tabsSwitchAndKeepTheirState() throws Exception {
        UserSession.clear();
        MainActivity main = startApp();
        // The RecyclerView is kept so that the assertSame below can prove the first tab's view
        // survived the round of tab switches.
        RecyclerView countdowns = tab(main, 0).getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> countdowns.getAdapter().getItemCount() > 0);
        int rows = countdowns.getAdapter().getItemCount();

        int[] tabs = {R.id.mainTab2, R.id.mainTab3, R.id.mainTab4};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
            assertTrue(tab(main, i + 1).isVisible());
            assertTrue(tab(main, i).isHidden());
        }
        click(main, R.id.mainTab1);
        // All four fragments exist after every tab has been visited once. Tabs are hidden and
        // shown rather than replaced, so the row count is unchanged too.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(tab(main, 0).isVisible());
        assertTrue(tab(main, 3).isHidden());
        assertSame(countdowns, tab(main, 0).getView().findViewById(R.id.recyclerView));
        assertEquals(rows, countdowns.getAdapter().getItemCount());
    }

    /** The storage and camera permissions are asked for; a denial or a grant leaves the app as it is. */
    @Test
    public void permissionAnswerIsIgnored() throws Exception {
        UserSession.clear();
        MainActivity denied = startApp();
        assertFalse(denied.isFinishing());
        assertTrue(tab(denied, 0).isVisible());

        Application app = RuntimeEnvironment.getApplication();
        // With the permissions granted, a second start must behave like the first.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        MainActivity granted = startApp();
        assertFalse(granted.isFinishing());
        assertTrue(tab(granted, 0).isVisible());
    }

    /** Starts the app installed as 0.9.0, older than the backend's forced 1.0.0: the update dialog shows. */
    private MainActivity startOlderApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package info's versionName is changed, so the app reads its own version as 0.9.0
        // when it checks for updates.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        UserSession.clear();
        MainActivity main = startApp();
        // The update check answers asynchronously, so the test waits until an AlertDialog is the
        // latest dialog and then checks its release notes.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("首个正式版本\n倒计时、打卡挑战和钱包"));
        return main;
    }

    /**
     * Clicks a button of the latest AlertDialog, then drains the looper so that the click's
     * effects, such as a toast or a new dialog, have happened.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancellingForcedUpdateClosesTheApp() throws Exception {
        MainActivity main = startOlderApp();
        // Refusing a forced update shows the toast and finishes the main screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("需要安装新版才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void confirmingForcedUpdateShowsNoteThatStays() throws Exception {
        MainActivity main = startOlderApp();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the download URL through an intent. The note that follows cannot be
        // cancelled, and the app stays open.
        assertEquals("https://download.example.com/orange-signin-1.0.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(texts(note.getWindow().getDecorView()).contains("请在浏览器中，下载并安装，完成版本更新"));
        assertFalse(shadowOf(note).isCancelable());
        assertFalse(main.isFinishing());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        UserSession.clear();
        MainActivity main = startApp();
        // A first press only shows the toast with the app's name.
        main.onBackPressed();
        assertEquals("再按一次返回键退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waits 2.1 s, past the two-second window, so the next press counts as a first press
        // again. The press straight after it falls inside the window and exits.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A 401 on a request of a logged-in screen logs the user out everywhere. */
    @Test
    public void unauthorizedRequestLogsOutAndTabsShowIt() throws Exception {
        TestBackend.newUser("123456");
        // Read while logged in, because the session is cleared later and the deleteAlias log line
        // names this id.
        int userId = UserSession.getUser().id;
        MainActivity main = startApp();
        click(main, R.id.mainTab3);
        assertEquals(View.GONE, tab(main, 2).getView().findViewById(R.id.layoutNotLogin).getVisibility());

        // Tab index 2 has already loaded with the valid token. The next tab's request then carries
        // the forgotten token and gets a 401.
        UserSession.saveToken("token-the-backend-forgot");
        click(main, R.id.mainTab4);
        TestBackend.await(() -> !UserSession.isLoggedIn());
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out removed the push alias of the user who was logged in.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(log -> log.msg.equals("deleteAlias " + userId)));
        assertLoggedOut(main);
    }

    @Test
    public void applicationStartUpRunsOnce() throws Exception {
        UserSession.clear();
        startApp();
        // Start-up bound DataHelper to the application, and the single init log line shows it ran
        // once, although both the splash and the main screen were created.
        assertSame(RuntimeEnvironment.getApplication(), DataHelper.context);
        assertEquals(1, ShadowLog.getLogsForTag("JPushInterface").stream().filter(log -> log.msg.startsWith("init")).count());
    }

    /** Registered and started by nothing: opened directly, it shows the banners and the open hot activities. */
    @Test
    public void oldMainShowsBannersAndActivities() throws Exception {
        UserSession.clear();
        // Opened with no intent, because nothing in the app starts this screen.
        OldMainActivity old = open(OldMainActivity.class, null);
        RecyclerView list = old.findViewById(R.id.recyclerView);
        // Waits until both an activity row and the banner view are in the list before checking
        // either.
        TestBackend.await(() -> texts(list).contains("早起打卡21天") && list.findViewById(R.id.bannerView) != null);
        assertEquals("首页", ((TextView) old.findViewById(R.id.headTitle)).getText().toString());
        BannerView banner = list.findViewById(R.id.bannerView);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Only open activities are listed, so 读书打卡30天 must be absent.
        assertFalse(texts(list).contains("读书打卡30天"));
        assertNull(ShadowDialog.getLatestDialog());

        // Clicking the first banner page leads to the details of an activity.
        ActivityFragmentTest.clickPage((ViewPager) banner.getChildAt(0), 0);
        TestBackend.await(() -> shadowOf(old).peekNextStartedActivity() != null);
        assertEquals(ActivityDetailsActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }
}
