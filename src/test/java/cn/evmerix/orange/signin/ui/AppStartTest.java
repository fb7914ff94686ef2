/*
 * Covers the launcher's timing and its exits. After a 1.5 s wait it probes the backend, and on the
 * reply it starts MainActivity on the first tab and finishes. A user who leaves during the wait or
 * during the probe must end up with nothing started. The second test watches the dispatcher of
 * ApiClient's OkHttpClient, so that it asserts only after the probe call has ended and its reply
 * has been delivered.
 */
package cn.evmerix.orange.signin.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import cn.evmerix.TestBackend;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.index.IndexNativeFragment;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The launcher waits 1.5 s, probes the backend, then opens the main screen on its first tab.
     */
    @Test
    public void splashOpensMainOnTheFirstTab() throws Exception {
        // There is no @Before here, so each test starts the backend itself.
        TestBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // no content view: the window shows the splash theme's placeholder colour
        assertEquals(splash.getResources().getColor(R.color.orange1),
                ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
        // At 1000 ms nothing has been started. The next 500 ms reach the end of the 1.5 s wait,
        // and the probe's reply is then awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself once it has started the main screen.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.mainTab1)).isChecked());
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("fragment_0");
        assertTrue(shown instanceof IndexNativeFragment);
        assertTrue(shown.isVisible());
        // Only the first tab's fragment exists at start; the others are created on their first
        // visit.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    /** A user who leaves the launcher, while it waits or while its probe runs, stays out of the app. */
    @Test
    public void leavingTheSplashOpensNothing() throws Exception {
        TestBackend.start();
        // The dispatcher of the client ApiClient uses, read so the test can wait until the probe
        // call has ended.
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        // Leaving at 500 ms falls inside the wait, and leaving at 1500 ms falls right when the
        // wait ends and the probe starts.
        for (long stay : new long[] {500, 1500}) {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // up to the moment of leaving, then the one task due then (the wait's end, which
            // starts the probe): its reply stays queued on the main thread until back is pressed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stay - 1));
            // Moves the clock one millisecond on, to the moment of leaving, so that runOneTask
            // runs the task due then and nothing later.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1);
            shadowOf(Looper.getMainLooper()).runOneTask();
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            // Idles past the point where an uncancelled wait would end, so that a wait still
            // pending would fire now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Waits until no call is running or queued, and then drains the looper, so that a late
            // probe reply has had its chance to start the main screen.
            TestBackend.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        }
    }
}
