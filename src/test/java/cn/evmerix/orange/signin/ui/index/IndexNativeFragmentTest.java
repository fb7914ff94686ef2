/*
 * Robolectric tests of the home tab, driven through HomeTab. They cover what a guest and a
 * logged-in user see, the login redirects, countdown ticking and its stop on destroy, and reloads
 * on events after the view is rebuilt. They also cover pull-to-refresh, paging and long-press
 * deletion. Each test sets up its backend user first, and adds its own countdowns through
 * CountDownApi before building HomeTab whenever the first load must include them. Titles are
 * compared through HomeTab.rows(), which binds every position, while the layout check reads the
 * list's laid-out children.
 */
package cn.evmerix.orange.signin.ui.index;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.event.CountDownCreateEvent;
import cn.evmerix.orange.signin.ui.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static cn.evmerix.orange.signin.ui.index.HomeTab.DAY;
import static cn.evmerix.orange.signin.ui.index.HomeTab.addOwn;
import static cn.evmerix.orange.signin.ui.index.HomeTab.held;
import static cn.evmerix.orange.signin.ui.index.HomeTab.latestDialogTitle;
import static cn.evmerix.orange.signin.ui.index.HomeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexNativeFragmentTest {

    /**
     * A guest sees the four system countdowns once each, in order, one right under another: the
     * ad slots stay empty (the ad stand-in has none) and take no room.
     */
    @Test
    public void guestSeesTheSystemCountdowns() throws Exception {
        TestBackend.start();
        UserSession.clear();
        HomeTab home = new HomeTab();
        assertEquals(Arrays.asList("元旦", "春节", "高考", "国庆节"), home.titles());
        // The second row's expected date is formatted from a fixed time in the JVM's default zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(1801843200000L)), text(home.rows().get(1), R.id.tvDate));

        // Lets the list lay out its children so their edges can be compared.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < home.list.getChildCount(); i++) {
            if (home.list.getChildAt(i).findViewById(R.id.tvTitle) != null) {
                shown.add(home.list.getChildAt(i));
            }
        }
        // At least two titled rows are required, or the loop below would check nothing.
        assertTrue(shown.size() > 1);
        for (int i = 1; i < shown.size(); i++) {
            // Equal edges mean nothing with height sits between two countdowns.
            assertEquals(shown.get(i - 1).getBottom(), shown.get(i).getTop());
        }
    }

    @Test
    public void guestIsSentToLoginToCreateOrReadMessages() throws Exception {
        TestBackend.start();
        UserSession.clear();
        HomeTab home = new HomeTab();
        home.main.findViewById(R.id.headBackButton).performClick();
        // Both clicks are read at once, with no waiting, and each must start the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home.main).getNextStartedActivity().getComponent().getClassName());
        home.main.findViewById(R.id.rlMessageLayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home.main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A user sees their own countdowns among the system ones: a coming one ticks each second, a
     * passed one shows its conclusion or, without one, the default slogan.
     */
    @Test
    public void userSeesOwnCountdownsTickingOrConcluded() throws Exception {
        TestBackend.newUser("123456");
        long now = System.currentTimeMillis();
        // Two days and one minute ahead, so the day field still reads "02" after the seconds the
        // test itself takes.
        addOwn("交论文", now + 2 * DAY + 60000, "", null);
        addOwn("上周聚会", now - 7 * DAY, "聚过了", null);
        addOwn("去年旅行", now - 300 * DAY, "", null);
        HomeTab home = new HomeTab();
        List<String> titles = home.titles();
        // Three own countdowns plus four system ones.
        assertEquals(7, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("交论文", "上周聚会", "去年旅行", "元旦", "春节", "高考", "国庆节")));

        assertEquals("聚过了", text(home.row("上周聚会"), R.id.tvInfo));
        assertEquals(home.main.getString(R.string.default_finish_slogan), text(home.row("去年旅行"), R.id.tvInfo));
        View coming = home.row("交论文");
        // Runs posted work before the countdown fields are read; after one more simulated second
        // the seconds field must differ.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, coming.findViewById(R.id.llCountdown).getVisibility());
        assertEquals("02", text(coming, R.id.tvDay));
        String second = text(coming, R.id.tvSecond);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals(second, text(coming, R.id.tvSecond));

        // leaving the screen stops the countdowns
        home.screen.pause().stop().destroy();
        // The row view is kept past destruction, so an unchanged seconds field after another
        // second shows that no tick reached it.
        second = text(coming, R.id.tvSecond);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(second, text(coming, R.id.tvSecond));
    }

    /** The tab's view made again, the fragment kept, reloads on events as the first one did. */
    @Test
    public void aViewMadeAgainStillReloadsOnEvents() throws Exception {
        TestBackend.newUser("123456");
        HomeTab home = new HomeTab();
        FragmentManager fragments = home.main.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentByTag("fragment_0");
        // Detaching and then attaching destroys and rebuilds the fragment's view while the same
        // fragment instance stays; commitNow applies each step at once.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The list is looked up again because the old view is gone. The count moving from 6 to 7
        // after the event shows the rebuilt view still receives it.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 6);

        addOwn("重来", System.currentTimeMillis() + DAY, "", null);
        EventBus.getDefault().post(new CountDownCreateEvent());
        TestBackend.await(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        TestBackend.newUser("123456");
        HomeTab home = new HomeTab();
        addOwn("新加的", System.currentTimeMillis() + DAY, "", null);
        // Added after the first load, so it stays out until something reloads.
        assertFalse(home.titles().contains("新加的"));

        SwipeRefreshLayout swipe = home.main.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger goes down at y 10 and moves in steps of 20 to
        // 600, far enough for the layout to start refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The layout tells its listener once the spinner's view animation ends; Robolectric draws
        // no frames, so the test tells it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestBackend.await(() -> home.titles().contains("新加的"));
        // The reload must also end the refreshing state.
        assertFalse(swipe.isRefreshing());
    }

    /** Scrolling near the end loads the next page once, however often it scrolls meanwhile. */
    @Test
    public void scrollingNearTheEndLoadsEachPageOnce() throws Exception {
        TestBackend.newUser("123456");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 45; i++) {
            // Names run from 第00项 to 第44项, each a day later than the previous; with the four
            // system countdowns the backend holds 49.
            addOwn(String.format("第%02d项", i), now + (i + 1) * DAY, "", null);
        }
        List<String> all = new ArrayList<>();
        held().forEach(bean -> all.add(bean.getName()));
        assertEquals(49, all.size());

        HomeTab home = new HomeTab();
        // The first page is the backend's first 20 entries, in its order.
        assertEquals(all.subList(0, 20), home.titles());
        home.list.scrollBy(0, 100000);
        // Scrolling away and back fires the near-end check again while the second page loads. The
        // sleep and idle below give any duplicate request time to land, which would push the
        // titles past 40.
        home.list.scrollBy(0, -10);
        home.list.scrollBy(0, 10);
        TestBackend.await(() -> home.titles().size() >= 40);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all.subList(0, 40), home.titles());

        // The third page brings the rest: 20 + 20 + 9 = 49.
        home.list.scrollBy(0, 100000);
        TestBackend.await(() -> home.titles().size() >= 49);
        assertEquals(all, home.titles());
    }

    @Test
    public void longPressDeletesOwnCountdownButNotASystemOne() throws Exception {
        TestBackend.newUser("123456");
        addOwn("搬家", System.currentTimeMillis() + 3 * DAY, "", null);
        HomeTab home = new HomeTab();

        home.row("搬家").performLongClick();
        assertEquals("是否删除搬家倒计时", latestDialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.await(() -> !home.titles().contains("搬家"));
        assertNull(held("搬家"));

        // A system countdown gets a different dialog, and pressing its positive button must leave
        // the countdown held.
        home.row("元旦").performLongClick();
        assertEquals("系统倒计时无法删除", latestDialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(held("元旦"));
    }
}
