/*
 * Robolectric tests of the main screen's activity tab, plus static helpers that the challenge
 * tests reuse. open() drives a screen to resumed and records its controller in a static list,
 * which closeScreens() empties after each test. Screens opened from any class through main() are
 * therefore torn down there. main() starts the test backend and switches tabs; activityTab() then
 * waits for the banners and the first page before a test reads views. find() and rows() walk the
 * live view tree, so they see only the rows the list has laid out.
 */
package cn.evmerix.orange.signin.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.base.WebActivity;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.view.ItemChallengeView;
import cn.evmerix.view.banner.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {
    /**
     * Static so that another test class can call closeScreens on a fresh instance and still reach
     * the screens opened here through main().
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens a test opened, so that they hear no later test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // Steps back down the lifecycle in reverse of setup(), which left each screen resumed.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Builds and resumes a screen, then runs everything already posted to the main looper.
     * Fragment transactions and callbacks posted during creation have run before the caller looks
     * at views.
     */
    public static <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** The app's main screen with the tab of that button shown. */
    public static MainActivity main(int tab) throws Exception {
        TestBackend.start();
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(tab)).performClick();
        // Runs what the click posted, such as the tab switch, before the tab's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The activity tab of a new main screen, once its banners and first page have arrived. */
    public static View activityTab(MainActivity main) throws Exception {
        // The mainTab2 tab must be shown first, as main(R.id.mainTab2) does; otherwise the
        // fragment or its view can be null here.
        View tab = main.getSupportFragmentManager().findFragmentByTag("fragment_1").getView();
        TestBackend.await(() -> find(tab, BannerView.class).size() == 1 && rows(tab).size() > 0);
        return tab;
    }

    /**
     * Titles come in depth-first order of the view tree, which follows the list's child order;
     * rows scrolled out and no longer children are not counted.
     */
    public static List<String> rows(View root) {
        List<String> titles = new ArrayList<>();
        for (ItemChallengeView row : find(root, ItemChallengeView.class)) {
            titles.add(((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * A preorder walk that includes root itself; the unchecked cast is guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((V) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The list's rows the adapters hold: all but the banner row and the footer. */
    private static int listed(View tab) {
        // With a first page of 20 rows the adapter reports 22, so this returns 20.
        return ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void showsBannersOpenActivitiesAndNoAd() throws Exception {
        View tab = activityTab(main(R.id.mainTab2));
        ViewPager pager = find(tab, ViewPager.class).get(0);
        LinearLayout dots = (LinearLayout) find(tab, BannerView.class).get(0).getChildAt(1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Moves the looper clock on five seconds; the pager must have advanced exactly one page,
        // from 0 to 1, and the second dot must show the pressed drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.pho_home_banner_switch_point_press,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        assertEquals("早起打卡21天", rows(tab).get(0));
        assertEquals(20, listed(tab));

        // the ad stand-in answers "no ad": its banner stays empty and close_ad hidden
        ViewGroup ad = tab.findViewById(R.id.adContainer);
        assertEquals(0, ((ViewGroup) ad.getChildAt(0)).getChildCount());
        assertEquals(View.GONE, tab.findViewById(R.id.close_ad).getVisibility());
    }

    @Test
    public void loadsMoreAtTheEndAndRefreshesFromTheFirstPage() throws Exception {
        View tab = activityTab(main(R.id.mainTab2));
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The last adapter position is the footer; bringing it into view starts the next page's
        // load, after which 21 rows are listed.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestBackend.await(() -> listed(tab) == 21);

        // what the pull calls once its spinner has settled (Robolectric draws no animation)
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(tab.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        TestBackend.await(() -> listed(tab) == 20);
    }

    @Test
    public void bannersOpenTheirActivityOrPage() throws Exception {
        MainActivity main = main(R.id.mainTab2);
        View tab = activityTab(main);
        ViewPager pager = find(tab, ViewPager.class).get(0);

        // Page 0's launch is awaited because it follows an asynchronous step, while page 1's web
        // screen is checked at once.
        clickPage(pager, 0);
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("id", 0));
        assertEquals(ActivityDetailsActivity.ACTIVITY, details.getIntExtra("type", -1));

        clickPage(pager, 1);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/guide", web.getStringExtra("url"));

        clickPage(pager, 2);
        TestBackend.await(() -> "该活动已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    public static void clickPage(ViewPager pager, int page) {
        // Jumps without smooth scrolling, then idles so the pager lays out the page at its final
        // scroll position.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the page in view lies where the pager has scrolled to
        for (ImageView image : find(pager, ImageView.class)) {
            // A width above zero skips images not yet laid out. getLeft is relative to the parent,
            // so this matches an image placed directly in the pager: with a width of 1080, page 2
            // sits at left 2160 and scrollX is 2160.
            if (image.getWidth() > 0 && image.getLeft() == pager.getScrollX()) {
                image.performClick();
            }
        }
    }
}
