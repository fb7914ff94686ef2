/*
 * Confirms a finished withdrawal; it reads no extras and loads nothing. The back arrow and
 * btnFinish both only close it and pass nothing back to the screen below.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.orange.signin.R
import kotlinx.android.synthetic.main.activity_withdrawal_success.*

/**
 * 提现成功
 */
class WithdrawalSuccessActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_success)
        getHeadView().setTitle("提现")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })
        btnFinish.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawalSuccessActivity::class.java))
        }
    }
}
