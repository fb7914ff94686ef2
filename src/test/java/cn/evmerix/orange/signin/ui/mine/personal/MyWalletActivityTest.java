/*
 * Checks MyWalletActivity for the seeded user. The balance it shows must equal the backend's
 * available amount after MoneyHelper formatting, and its two entries must start the trading detail
 * and withdrawal screens. openWallet walks from MainActivity through the Mine tab's wallet entry,
 * next builds each screen from the intent its click started, and balance reads the amount through
 * AccountApi, apart from the screen.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.base.util.MoneyHelper;
import cn.evmerix.data.data.api.account.AccountApi;
import cn.evmerix.data.data.bean.account.CashAccountBean;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    /** The wallet as a logged-in user reaches it: the main screen, the Mine tab, the wallet entry. */
    static MyWalletActivity openWallet() {
        // Needs a logged-in session: logged out, the wallet entry starts LoginActivity and the
        // class check in next fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("fragment_3").getView().findViewById(R.id.rlMyWallet).performClick();
        return next(main, MyWalletActivity.class);
    }

    /** The screen that from started last, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Idling first lets what the click posted run before the started intent is taken off.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The logged-in user's balance as the backend holds it. */
    static double balance() throws Exception {
        Recorder cash = new Recorder();
        new AccountApi().getCashAccount(UserSession.getUser().id, cash);
        // Waits until the Recorder callback has completed at least once, then reads the
        // CashAccountBean it holds.
        TestBackend.await(() -> cash.completes > 0);
        return ((CashAccountBean) cash.bean).getAvailable();
    }

    @Test
    public void showsTheBalanceAndLeadsToTradingDetailAndWithdrawal() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        // Formatting the backend's balance the same way the screen does gives the exact text to
        // wait for.
        String expected = MoneyHelper.format(balance());
        MyWalletActivity wallet = openWallet();

        TextView shown = wallet.findViewById(R.id.tvBalance);
        TestBackend.await(() -> shown.getText().toString().equals(expected));
        wallet.findViewById(R.id.tvTradingDetail).performClick();
        // next only asserts the class and builds the screen; these screens are not examined
        // further.
        next(wallet, TradingDetailActivity.class);
        wallet.findViewById(R.id.tvWithdrawal).performClick();
        next(wallet, WithdrawalActivity.class);
    }
}
