/*
 * Hosts the login fragment and closes itself on LoginSuccessEvent or CountDownStopEvent, both
 * received on the main thread through EventBus. Registering in onCreate is paired with
 * unregistering in onDestroy, so a finished screen gets no more events.
 */
package cn.evmerix.orange.signin.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.event.CountDownStopEvent
import cn.evmerix.orange.signin.event.LoginSuccessEvent
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录：验证码登录页（LoginByCodeFragment），去注册和忘记密码的入口；登录成功后关闭
 */
class LoginActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the content so that the keyboard stays hidden when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_login)
        EventBus.getDefault().register(this)

        getHeadView().setTitle("登录")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })

        // On recreation the fragment manager restores the fragment it already had, so adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.loginContainer, LoginByCodeFragment()).commit()
        }
        tvForgetPassword.setOnClickListener { ForgetPasswordActivity.start(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        // Any login success closes this screen, whichever fragment produced it.
        finish()
    }

    /**
     * RegisterActivity posts this before it opens a new login screen, so the one below closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CountDownStopEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
