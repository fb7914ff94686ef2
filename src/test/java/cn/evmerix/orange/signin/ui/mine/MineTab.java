/*
 * Shared helpers for the account screens' tests. open starts TestBackend and MainActivity on the
 * Mine tab; open(from, entry, screen) clicks an entry, and next builds the screen that intent
 * names after asserting its class. awaitPage and awaitToast keep TestBackend.await running until a
 * web view or a toast shows the expected text. sendCode chains typing, clicking and waiting, then
 * returns the code the backend recorded for that mobile number.
 */
package cn.evmerix.orange.signin.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account tests' way into the app: its main screen on the Mine tab, the screens opened from
 * there, typing, clicking and the replies of the backend replacement.
 */
public class MineTab {

    /** MainActivity from its start, switched to the Mine tab. */
    public static MainActivity open() throws Exception {
        // The backend is started before the activity, so it is already running when the screen
        // makes requests during setup.
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mainTab4);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The screen that from started last, built from its intent; it must be a screen. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off, so a second next needs a new start in
        // between.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the entry in from and builds the screen it opens. */
    public static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        click(from, entry);
        return next(from, screen);
    }

    /** Runs the replies until the page's web view shows a text that holds part. */
    public static void awaitPage(Activity page, String part) throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wvAgreement));
        // The null check covers the time before the page has loaded any data.
        TestBackend.await(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains(part));
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the replies until the latest toast says message. */
    public static void awaitToast(String message) throws InterruptedException {
        TestBackend.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the code button and waits for the code to be sent; the code the backend sent. */
    public static String sendCode(Activity screen, String mobile) throws Exception {
        type(screen, R.id.editPhone, mobile);
        // Resetting the toasts first keeps an earlier toast with the same text from ending the
        // wait at once.
        ShadowToast.reset();
        click(screen, R.id.getCodeBtn);
        awaitToast("验证码已经成功发送，请查收");
        // The code is read back from the backend for this mobile number, not from the screen.
        return TestBackend.start().lastCode(mobile);
    }
}
