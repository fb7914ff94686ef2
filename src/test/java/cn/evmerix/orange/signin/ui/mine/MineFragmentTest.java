package cn.evmerix.orange.signin.ui.mine;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.evmerix.orange.signin.ui.mine.MineTab.awaitToast;
import static cn.evmerix.orange.signin.ui.mine.MineTab.click;
import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Mine tab -> 检查更新: with no newer version it says so. With the app at 0.9.0 the backend's
     * 1.0.0 (forced) is newer: its notes show in lines, and cancelling closes the screen.
     */
    @Test
    public void checksForUpdates() throws Exception {
        UserSession.clear();
        MainActivity main = open();
        click(main, R.id.rlUpgrade);
        awaitToast("当前是最新版本");

        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9.0";
        click(main, R.id.rlUpgrade);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String notes = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(notes, notes.contains("\n") && !notes.contains("\\n"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("需要安装新版才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
