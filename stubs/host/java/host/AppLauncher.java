package host;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.Backend;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;
import cn.evmerix.orange.signin.ui.SplashActivity;
import cn.evmerix.orange.signin.view.ItemCountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the host's part and nothing more. It starts the backend replacement
 * (stubs/backend), points the app at it (the system property api.baseUrl), runs the app under
 * Robolectric from its launcher activity, SplashActivity, to MainActivity, and prints what the
 * main screen shows: the tabs and the first tab's rows. Not a test (surefire's default patterns
 * leave it out); run it by name: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("api.baseUrl", backend.baseUrl());
        System.out.println("backend replacement at " + backend.baseUrl());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity -> " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Every row of the list as the adapter binds it (the screen here is too short to show all)
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        looper.idle();

        StringBuilder tabs = new StringBuilder("tabs:");
        RadioGroup group = main.findViewById(R.id.mainRadioGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton tab = (RadioButton) group.getChildAt(i);
            tabs.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        System.out.println(tabs);
        System.out.println("tab 1: " + ((TextView) main.findViewById(R.id.headTitle)).getText());
        for (View row : rows) {
            if (row instanceof ItemCountdownView) {
                String left = row.findViewById(R.id.tvInfo).getVisibility() == View.VISIBLE ? text(row, R.id.tvInfo)
                        : text(row, R.id.tvDay) + "天" + text(row, R.id.tvHour) + "时" + text(row, R.id.tvMinute) + "分" + text(row, R.id.tvSecond) + "秒";
                System.out.println("  " + text(row, R.id.tvTitle) + "  " + text(row, R.id.tvDate) + "  " + left);
            }
        }
        backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper, where the app's replies arrive, until done holds (10 s at most).
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
