/*
 * Checks CommonProblemsActivity's list as reached from the Mine tab. The first load fills the
 * adapter from the backend, and each visible row must show its entry. Loading more must move to
 * the next page without adding rows, and a pull refresh must return to page one with the same rows
 * rather than a doubled list.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.bean.protocol.ProtocolBean;
import cn.evmerix.orange.signin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemsActivityTest {

    /**
     * Mine tab -> 常见问题: the backend's common_problem entries, a row each with its title and
     * content; a pull reloads them, and load more adds only the next page.
     */
    @Test
    public void listsTheCommonProblems() throws Exception {
        CommonProblemsActivity problems = open(open(), R.id.rlProblems, CommonProblemsActivity.class);
        SwipeRefreshLayout swipe = problems.findViewById(R.id.swipeRefreshLayout);
        // The first load is done once the swipe layout stops refreshing.
        TestBackend.await(() -> !swipe.isRefreshing());
        List<ProtocolBean> rows = problems.getMProblemsListAdapter().getData();
        assertEquals(3, rows.size());
        assertEquals("common_problem", rows.get(0).position);

        RecyclerView list = problems.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.size(); i++) {
            // Index i of the adapter data is compared with the list's i-th child, which holds
            // while all three rows are laid out in order.
            View row = list.getChildAt(i);
            assertEquals(rows.get(i).title, ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(rows.get(i).content, ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        }

        // The seed's entries fit one page, so no scroll asks for more: ask as the list's scroll would.
        problems.onLoadMore();
        // Page number 2 shows the next page was requested and handled, and the row count staying
        // at 3 shows it added nothing.
        TestBackend.await(() -> problems.getPageNumber(false) == 2);
        assertEquals(3, problems.getMProblemsListAdapter().getData().size());
        // A pull: the layout shows the refresh and calls its listener.
        swipe.setRefreshing(true);
        // Robolectric does not run the pull gesture, so the layout's private listener is read by
        // reflection and called as the gesture would. The refresh must stop and reset the page to
        // 1 while keeping three rows, which shows the reload replaces the rows instead of
        // appending them.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestBackend.await(() -> !swipe.isRefreshing());
        assertEquals(1, problems.getPageNumber(false));
        assertEquals(3, problems.getMProblemsListAdapter().getData().size());
    }
}
