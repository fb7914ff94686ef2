/*
 * A helper, not a test, that drives the home tab. Constructing it builds and resumes the main
 * screen and waits for the list's first items. The screen is not in ActivityFragmentTest's cleanup
 * list, so a test that needs it gone destroys it through screen. rows() binds every adapter
 * position into a new holder instead of reading the list's children, so it also sees positions
 * scrolled out of view. The static helpers read views and dialogs and call CountDownApi as the
 * logged-in user, blocking until the Recorder completes.
 */
package cn.evmerix.orange.signin.ui.index;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.api.CountDownApi;
import cn.evmerix.data.data.bean.countdown.CountDownBean;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home tab as the tests drive it: the main screen from the app's start, its rows as the
 * adapter binds them, and the countdowns the backend holds.
 */
public class HomeTab {
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Field initialisers run in this order before the constructor body, so screen exists when list
     * is looked up and when the constructor waits.
     */
    public final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity main = screen.get();
    public final RecyclerView list = main.findViewById(R.id.recyclerView);

    public HomeTab() throws Exception {
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
    }

    /** The rows the user sees, in order: a row that takes no room (an empty ad slot) is none. */
    public List<View> rows() {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Fresh holders leave the list's own children untouched. Each call binds every
            // position again, so row() binds the whole list twice: once in rows() and once through
            // titles().
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Passing UNSPECIFIED as the whole spec means size 0 in unbounded mode, so a row
            // measures to its content and an empty one to 0, which the check below drops.
            holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (holder.itemView.getMeasuredHeight() > 0) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** The rows' titles; null for a row that is no countdown. */
    public List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (View row : rows()) {
            titles.add(row.findViewById(R.id.tvTitle) == null ? null : text(row, R.id.tvTitle));
        }
        return titles;
    }

    public View row(String title) {
        // Relies on both passes giving the same rows in the same order. A missing title gives
        // index -1 and get throws; a repeated title yields the first match.
        return rows().get(titles().indexOf(title));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String latestDialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Throws ClassCastException unless the latest dialog is a support AlertDialog.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Adds a countdown of the logged-in user through the data layer; details "<p>name</p>". */
    public static void addOwn(String name, long date, String conclusion, String image) throws Exception {
        Recorder added = new Recorder();
        new CountDownApi().addCountDown(name, date, "<p>" + name + "</p>", conclusion, image, UserSession.getUser().id, 0, added);
        TestBackend.await(() -> added.completes > 0);
        // Exactly one success is required, so a failed add stops the test here.
        assertEquals(1, added.successes);
    }

    /** The logged-in user's countdowns (and the system ones) as the backend holds them. */
    @SuppressWarnings("unchecked")
    public static List<CountDownBean> held() throws Exception {
        Recorder listed = new Recorder();
        // A single call with the arguments 0 and 100; scrollingNearTheEndLoadsEachPageOnce needs
        // all 49 entries back from it.
        new CountDownApi().listCountDowns(UserSession.getUser().id, 0, 100, listed);
        TestBackend.await(() -> listed.completes > 0);
        return ((ListData<CountDownBean>) listed.bean).getList();
    }

    public static CountDownBean held(String name) throws Exception {
        for (CountDownBean bean : held()) {
            // Returns the first match by name, or null below if there is none.
            if (name.equals(bean.getName())) {
                return bean;
            }
        }
        return null;
    }
}
