/*
 * Checks the trading detail screen reached from the wallet, whose three tabs (all, spending,
 * income) each hold a page listing the user's money flows. page() selects a tab and waits for the
 * reply, rows() flattens the laid-out rows into strings, and date() builds the expected date text.
 * The detail field must be set before page() or rows() run, because rows() reads its resources for
 * the blue colour.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.view.ItemTradingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivityTest.next;
import static cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivityTest.openWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of a page is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TradingDetailActivityTest {

    private TradingDetailActivity detail;

    private TradingDetailActivity openTradingDetail() {
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.tvTradingDetail).performClick();
        return next(wallet, TradingDetailActivity.class);
    }

    /** Selects a tab and returns its page once the backend's reply is shown. */
    private View page(int position) throws Exception {
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Idling the main looper lets the tab change reach the pager, which attaches the page's
        // fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this tag finds the fragment for the selected tab.
        Fragment page = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        View view = page.getView();
        // The wait ends when rows show or when the refresh layout is hidden. The second case is
        // how an empty reply appears, so a user without flows doesn't stall the wait.
        TestBackend.await(() -> !rows(view).isEmpty() || view.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.GONE);
        return view;
    }

    /** Each row as "date|type name|amount|colour". */
    private List<String> rows(View page) {
        // Only children the RecyclerView has laid out are read, which is why the class runs on a
        // 2000dp-tall screen.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!(list.getChildAt(i) instanceof ItemTradingView)) {
                continue; // the list's load-more footer
            }
            View row = list.getChildAt(i);
            TextView money = row.findViewById(R.id.tvMoney);
            // The colour is reduced to "blue" when it equals R.color.blue1 and to "black"
            // otherwise. Income rows are expected blue with a leading +, and spending rows black
            // without one.
            rows.add(((TextView) row.findViewById(R.id.tvDate)).getText() + "|" + ((TextView) row.findViewById(R.id.tvTitle)).getText()
                    + "|" + money.getText() + "|" + (money.getCurrentTextColor() == detail.getResources().getColor(R.color.blue1) ? "blue" : "black"));
        }
        return rows;
    }

    private static String date(long time) {
        // Formats in the JVM's default zone and locale, so the expected dates are computed from
        // the seed's epoch milliseconds rather than written out.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time));
    }

    @Test
    public void tabsListTheUsersFlowsByRevenue() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        detail = openTradingDetail();
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("支出", tabs.getTabAt(1).getText());
        assertEquals("收入", tabs.getTabAt(2).getText());

        View first = page(0);
        List<String> all = rows(first);
        // the list starts right under the tabs, with no head bar of its own
        int[] tabsAt = new int[2], rowAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        ((RecyclerView) first.findViewById(R.id.recyclerView)).getChildAt(0).getLocationInWindow(rowAt);
        // The first row's top must equal the tabs' bottom edge in window coordinates, so any bar
        // between them would push the row lower and fail this check.
        assertEquals(tabsAt[1] + tabs.getHeight(), rowAt[1]);
        List<String> spending = rows(page(1));
        List<String> income = rows(page(2));
        // the seeded user's flows (seed.json), newest first
        assertTrue(spending.contains(date(1797211800000L) + "|提现|29.40|black"));
        assertTrue(spending.contains(date(1797211800000L) + "|手续费|0.60|black"));
        assertTrue(spending.contains(date(1793462400000L) + "|契约金|100.00|black"));
        // This row must come first in the income list because the list is newest first; the other
        // rows only need to be present.
        assertEquals(date(1797076800000L) + "|平台加赏金|+20.00|blue", income.get(0));
        assertTrue(income.contains(date(1796868000000L) + "|契约金（退回）|+100.00|blue"));
        assertTrue(income.contains(date(1796868000000L) + "|瓜分奖励金|+180.50|blue"));
        assertEquals(3, income.size());
        // Equal counts plus containment mean the all tab holds exactly the spending and income
        // rows, provided no row appears in both.
        assertEquals(all.size(), spending.size() + income.size());
        assertTrue(all.containsAll(spending) && all.containsAll(income));
    }

    @Test
    public void aUserWithoutFlowsSeesTheEmptyLayout() throws Exception {
        TestBackend.newUser("123456");
        detail = openTradingDetail();
        for (int position = 0; position < 3; position++) {
            View page = page(position);
            assertEquals(View.VISIBLE, page.findViewById(R.id.rlEmptyLayout).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.swipeRefreshLayout).getVisibility());
        }
    }
}
