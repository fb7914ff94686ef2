/*
 * Checks the withdrawal screen opened from the wallet. The fee text and button follow the amount
 * typed, a withdrawal lowers the balance and adds its flows, a user with no withdraw account is
 * refused, and large fees are formatted in 万. Each backend test calls freshUserWith100Yuan first,
 * then openWithdrawal, which waits for all of the screen's requests. type(), fee() and clickable()
 * then drive and read its views.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.api.account.AccountApi;
import cn.evmerix.data.data.bean.account.MoneyBean;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.data.http.service.ApiFactory;
import cn.evmerix.orange.signin.R;

import com.google.gson.JsonObject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivityTest.balance;
import static cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivityTest.next;
import static cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivityTest.openWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    private WithdrawalActivity withdrawal;

    /**
     * A fresh user with 100 yuan: a recharge order (recharge config 3) that billing marks paid,
     * and, when asked, a withdraw account bound through the data layer.
     */
    private static void freshUserWith100Yuan(boolean withdrawAccount) throws Exception {
        String mobile = TestBackend.newUser("123456");
        JsonObject order = new JsonObject();
        order.addProperty("rechargeConfigId", 3);
        order.addProperty("userId", UserSession.getUser().id);
        // The order is created directly through the API service and then marked paid on the
        // billing side, so the 100 yuan arrives without any payment screen.
        JsonObject created = ApiFactory.getService().post("lc-api/recharge:orders", order).execute().body().getData();
        TestBackend.start().markOrderPaid(created.get("orderNo").getAsString());
        if (withdrawAccount) {
            Recorder added = new Recorder();
            new AccountApi().addAccount(UserSession.getUser().id, mobile, "AliPay", "新用户", added);
            // addAccount answers asynchronously into the Recorder, so the wait must come before
            // the error count is checked.
            TestBackend.await(() -> added.completes > 0);
            assertEquals(0, added.errors);
        }
    }

    private void openWithdrawal() throws Exception {
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.tvWithdrawal).performClick();
        withdrawal = next(wallet, WithdrawalActivity.class);
        TextView tip = withdrawal.findViewById(R.id.tvTip);
        // The fee reads the ratio that the screen's second request brings: wait for every answer.
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        // The tip can appear before the ratio's reply arrives, so the OkHttp dispatcher must also
        // hold no running or queued call.
        TestBackend.await(() -> tip.getText().length() > 0 && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Replies are delivered on the main thread, so idling the looper runs their callbacks
        // before anything is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String amount) {
        ((EditText) withdrawal.findViewById(R.id.editMoney)).setText(amount);
    }

    private String fee() {
        TextView fee = withdrawal.findViewById(R.id.tvPoundage);
        // A fee view that isn't visible counts as no fee and is returned as null.
        return fee.getVisibility() == View.VISIBLE ? fee.getText().toString() : null;
    }

    private boolean clickable() {
        return withdrawal.findViewById(R.id.btnWithdrawal).isClickable();
    }

    private static List<String> flows() throws Exception {
        Recorder listed = new Recorder();
        // Lists up to 100 of the user's flows from offset 0 and flattens each to "type revenue
        // amount" so they can be matched as strings.
        new AccountApi().listMoneyFlows("", "user", UserSession.getUser().id, 0, 100, listed);
        TestBackend.await(() -> listed.completes > 0);
        List<String> flows = new ArrayList<>();
        for (Object flow : ((ListData<?>) listed.bean).getList()) {
            flows.add(((MoneyBean) flow).type + " " + ((MoneyBean) flow).revenue + " " + ((MoneyBean) flow).amount);
        }
        return flows;
    }

    @Test
    public void feeAndButtonFollowTheAmountTyped() throws Exception {
        freshUserWith100Yuan(false);
        openWithdrawal();

        assertEquals("可提现金额100.0元", ((TextView) withdrawal.findViewById(R.id.tvTip)).getText().toString());
        // 9.99 is below the allowed range and 100.01 exceeds the 100 balance. In both cases, and
        // for empty text or a lone dot, no fee shows and the button stays unclickable. 50 shows a
        // fee of 1.00 and enables the button.
        type("9.99");
        assertNull(fee());
        assertFalse(clickable());
        type("50");
        assertEquals("扣除手续费1.00元", fee());
        assertTrue(clickable());
        type("100.01");
        assertNull(fee());
        assertFalse(clickable());
        type("");
        assertNull(fee());
        assertFalse(clickable());
        type(".");
        assertNull(fee());
        assertFalse(clickable());
    }

    @Test
    public void withdrawingLowersTheBalanceAndAddsTheFlows() throws Exception {
        freshUserWith100Yuan(true);
        double before = balance();
        openWithdrawal();

        type("50");
        assertEquals("扣除手续费1.00元", fee());
        ShadowToast.reset();
        withdrawal.findViewById(R.id.btnWithdrawal).performClick();
        type("");
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        next(withdrawal, WithdrawalSuccessActivity.class);
        assertTrue(withdrawal.isFinishing());
        // The balance drops by the full 50. The two outgoing flows hold 49.0 and 1.0, which add up
        // to it, and the 1.0 matches the 1.00 fee shown.
        assertEquals(before - 50, balance(), 0.001);
        List<String> flows = flows();
        assertTrue(flows.contains("3 Out 49.0"));
        assertTrue(flows.contains("7 Out 1.0"));
    }

    @Test
    public void aUserWithoutAWithdrawAccountIsAskedToBindOne() throws Exception {
        freshUserWith100Yuan(false);
        openWithdrawal();

        type("50");
        assertTrue(clickable());
        ShadowToast.reset();
        Button button = withdrawal.findViewById(R.id.btnWithdrawal);
        button.performClick();
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先绑定提现账号", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the button enabled, starts no screen and leaves the balance at 100.
        assertTrue(button.isEnabled());
        assertNull(shadowOf(withdrawal).getNextStartedActivity());
        assertEquals(100, balance(), 0.001);
    }

    /** Fees of 10,000 or more are shown in 万 (a balance that large isn't seeded). */
    @Test
    public void largeFeesAreShownInTenThousands() {
        // The activity is built but never created, which is enough to call formatMoney and needs
        // no backend.
        WithdrawalActivity screen = Robolectric.buildActivity(WithdrawalActivity.class).get();
        assertEquals("9999.99", screen.formatMoney(9999.99));
        assertEquals("3万", screen.formatMoney(30000));
        // 25000.5 splits into 2 whole 万 and a remainder of 5000.50, printed with two decimals.
        // 30000 has no remainder and prints just 3万, and 9999.99 is below 10000, so it stays
        // plain.
        assertEquals("2万5000.50", screen.formatMoney(25000.5));
    }
}
