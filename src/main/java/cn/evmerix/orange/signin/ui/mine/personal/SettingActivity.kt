/*
 * Routes taps on the setting rows through one onClick, dispatching on view id to the change
 * password, change phone, unbind and about screens, and to logout. The logout button's visibility
 * comes from UserSession.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.event.LogOutSuccessEvent
import cn.evmerix.orange.signin.ui.user.ChangePasswordActivity
import cn.evmerix.orange.signin.ui.user.ChangePhoneActivity
import cn.evmerix.orange.signin.ui.user.LoginActivity
import cn.jpush.android.api.JPushInterface
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 设置：修改密码、修改绑定手机、解绑、关于我们，退出登录
 */
class SettingActivity : BaseHeadActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        getHeadView().setTitle("设置")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })

        tvChangePassword.setOnClickListener(this)
        tvChangePhone.setOnClickListener(this)
        tvUnBind.setOnClickListener(this)
        tvAboutUs.setOnClickListener(this)
        btnLogout.setOnClickListener(this)
        // Decided only when the screen is created and not checked again on resume.
        btnLogout.visibility = if (UserSession.isLoggedIn()) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The account entries need a logged-in user; logged out they open the login screen.
            R.id.tvChangePassword -> if (UserSession.isLoggedIn()) ChangePasswordActivity.start(this, UserSession.getUser().mobile) else LoginActivity.start(this)
            R.id.tvChangePhone -> if (UserSession.isLoggedIn()) ChangePhoneActivity.start(this) else LoginActivity.start(this)
            R.id.tvUnBind -> if (UserSession.isLoggedIn()) UnBindActivity.start(this) else LoginActivity.start(this)
            // The about screen is open to everyone, logged in or not.
            R.id.tvAboutUs -> AboutUsActivity.companion.start(this)
            R.id.btnLogout -> logout()
        }
    }

    /**
     * The alias set at login is built from the user's id, so it goes before the session is cleared.
     */
    private fun logout() {
        JPushInterface.deleteAlias(this, UserSession.getUser().id)
        // Cleared before the event is posted, so subscribers that check UserSession already see
        // the user as logged out.
        UserSession.clear()
        ToastUtils.show("已退出登录", this)
        EventBus.getDefault().post(LogOutSuccessEvent())
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
