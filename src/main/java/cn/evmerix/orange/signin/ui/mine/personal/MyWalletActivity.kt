/*
 * Shows the user's available balance and opens the trading detail and withdrawal screens. The
 * balance comes from the cash account of the user in UserSession and is fetched in onResume, not
 * onCreate. Until the first answer arrives, the balance view keeps the layout's own text.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.util.MoneyHelper
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.api.account.AccountApi
import cn.evmerix.data.data.bean.account.CashAccountBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import kotlinx.android.synthetic.main.activity_my_wallet.*

/**
 * 我的钱包：可用余额，交易明细和提现的入口
 */
class MyWalletActivity : BaseHeadActivity() {

    private val mCashAccountRepository = AccountApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        getHeadView().setTitle("我的钱包")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })

        // The Java screens' static Companion fields: as a qualifier, Companion would name their class.
        val tradingDetail = TradingDetailActivity.Companion
        val withdrawal = WithdrawalActivity.Companion
        tvTradingDetail.setOnClickListener { tradingDetail.start(this) }
        tvWithdrawal.setOnClickListener { withdrawal.start(this) }
    }

    /**
     * Reloaded on each return, so the balance shows a withdrawal made meanwhile.
     */
    override fun onResume() {
        super.onResume()
        mCashAccountRepository.getCashAccount(UserSession.getUser().id, object : ObjectCallback<CashAccountBean> {
            override fun onSuccess(bean: CashAccountBean?) {
                if (bean != null) {
                    // available is formatted by MoneyHelper; a null body keeps whatever balance is
                    // already shown.
                    tvBalance.text = MoneyHelper.format(bean.available)
                }
            }

            override fun onError(bean: ApiErrorBean?) {
                // Errors only show a toast, so the previous balance stays on screen.
                ToastUtils.show(bean?.info, this@MyWalletActivity)
            }

            override fun onComplete() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mCashAccountRepository.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyWalletActivity::class.java))
        }
    }
}
