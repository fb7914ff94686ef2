/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, then enters a new password twice. The code button first looks the number up through the
 * repository and requests a code only when a user comes back. The returned VerifyCodeBean is kept
 * in mVerifyCodeBean and later handed to resetPassword. Submitting runs four checks in order, and
 * each failure writes its message into the shared tvErrorTip view. One text watcher on all four
 * fields restyles both buttons as the inputs fill in.
 */
package cn.evmerix.orange.signin.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.bean.user.VerifyCodeBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserService as UserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import cn.evmerix.view.smsButton.SmsButtonView
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        /**
         * Launches the screen with a plain intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPasswordActivity::class.java))
        }
    }

    // One repository serves the user lookup, the code request and the reset, and onDestroy
    // releases it.
    var mUserRepository = UserRepository()
    // Stays null until a code request succeeds with a non-null bean, so checkVerificationCode
    // rejects submission until then.
    var mVerifyCodeBean: VerifyCodeBean? = null  // 验证码信息
    // Sent as the zone with every code request.
    val mZoneDescription: String = "+86"         // 手机号码所在的国家

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_forget_password)
        // Runs after setContentView because these methods touch the layout's synthetic views.
        initHead()
        initView()
        initListener()
    }

    fun initHead() {
        getHeadView().setTitle("忘记密码")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })
    }

    private fun initView() {
    }

    private fun initListener() {
        editPhone.addTextChangedListener(edTextWatcher)
        editCode.addTextChangedListener(edTextWatcher)
        editPass.addTextChangedListener(edTextWatcher)
        editPassAgain.addTextChangedListener(edTextWatcher)
        btnDetermine.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
    }

    // 发送验证码
    private fun toSendCode() {
        val phone = editPhone.text.toString()
        val trimmedPhone = phone.trim()
        // Validates the trimmed number with RegexUtils, while checkPhoneNum tests the untrimmed
        // text by length and first digit.
        if (!RegexUtils.isMobileNumber(trimmedPhone)) {
            ToastUtils.show("手机号格式不对", this)
            return
        }
        // 这里需要先检测手机号码是否存在
        tvErrorTip.visibility = View.GONE
        showProgressDialog("发送中...")
        // Two chained calls: a user lookup, then the code request only if a user exists, with one
        // progress dialog covering both.
        mUserRepository.getUserById(trimmedPhone, object : ObjectCallback<UserBean> {
            override fun onSuccess(bean: UserBean?) {
                // A null bean from the lookup means no such user, so no code is requested.
                if (bean != null) {
                    mUserRepository.sendVerifyCode(trimmedPhone, mZoneDescription, object : ObjectCallback<VerifyCodeBean> {
                        override fun onSuccess(bean: VerifyCodeBean?) {
                            if (bean != null) {
                                // checkVerificationCode reads getCodeBtn.isClickable, so a code
                                // counts as requested only while the button is not clickable.
                                getCodeBtn.startCountDown()
                                ToastUtils.show("验证码已经成功发送，请查收", this@ForgetPasswordActivity)
                                mVerifyCodeBean = bean
                            }
                        }

                        override fun onError(response: ApiErrorBean) {
                            ToastUtils.show(response.info, this@ForgetPasswordActivity)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }
                    })
                } else {
                    ToastUtils.show("该手机号码不存在", this@ForgetPasswordActivity)
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@ForgetPasswordActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * 校验手机号码
     */
    fun checkPhoneNum(): Boolean {
        var phoneStr = editPhone.text.toString()
        if (StringUtils.isEmpty(phoneStr)) {
            showErrorTip(editPhone, "请输入11位手机号码")
            return false
        }
        // No trimming here. For example, "12345678901" has length 11 and starts with "1", so it
        // passes, and a 10-digit entry fails this test.
        if (phoneStr.length != 11) {
            // 格式不正确
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        val first = phoneStr[0].toString()
        if ("1" != first) {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        return true
    }

    /**
     * 校验验证码
     */
    fun checkVerificationCode(): Boolean {
        val codeStr = editCode.text.toString()
        // Requires both a stored code bean and a non-clickable code button before the typed code
        // is looked at.
        if (mVerifyCodeBean == null || getCodeBtn.isClickable) {
            showErrorTip(editCode, "请先获取验证码")
            return false
        }
        if (StringUtils.isEmpty(codeStr)) {
            showErrorTip(editCode, "请输入验证码")
            return false
        }
        return true
    }

    /**
     * 校验密码
     */
    fun checkPassword(): Boolean {
        val passStr = editPass.text.toString()
        if (StringUtils.isEmpty(passStr)) {
            this.showErrorTip(editPass, "请输入密码")
            return false
        }
        // For example, "12345" has length 5 and is rejected, and any six characters pass.
        if (passStr.length < 6) {
            this.showErrorTip(editPass, "请输入长度至少为六位以上的密码")
            return false
        }
        return true
    }

    /**
     * 校验确认密码
     */
    fun checkAgainPassword(): Boolean {
        val passStr = editPass.text.toString()
        val agaStr = editPassAgain.text.toString()
        if (StringUtils.isEmpty(agaStr)) {
            this.showErrorTip(editPass, "请再次输入密码")
            return false
        }
        // Exact comparison with no trimming, so a trailing space makes the two fields differ.
        if (passStr != agaStr) {
            this.showErrorTip(editPass, "两次输入的密码不一致")
            return false
        }
        return true
    }

    /**
     * 错误提示
     */
    fun showErrorTip(view: EditText, message: String) {
        // Every check shares this single view, so each message replaces the previous one. Only a
        // full pass in check() or a new code request hides it.
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = message
        view.requestFocus()
    }

    private fun check(): Boolean {
        // && stops at the first failing check, so only that check's message is shown and its field
        // focused.
        if (checkPhoneNum() && checkVerificationCode() && checkPassword() && checkAgainPassword()) {
            tvErrorTip.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * 重置密码
     */
    fun preReg() {
        if (!check()) {
            return
        }
        showProgressDialog("")
        // Sends the confirmation text, which check() has already matched to editPass, along with
        // the typed code and the stored code bean.
        mUserRepository.resetPassword(editPassAgain.text.toString(), editCode.text.toString(), mVerifyCodeBean, object : ObjectCallback<UserBean> {
            override fun onSuccess(bean: UserBean?) {
                ToastUtils.show("重置密码成功", this@ForgetPasswordActivity)
                finish()
            }

            // The dialog is dismissed here and again in onComplete.
            override fun onError(bean: ApiErrorBean?) {
                ToastUtils.show(bean?.info, this@ForgetPasswordActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.btnDetermine -> preReg()
            R.id.getCodeBtn -> toSendCode() // 获取验证码
        }
    }

    /**
     * 输入框内容改变监听器
     */
    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val phone = editPhone.text.toString()
            val auth = editCode.text.toString()
            val pass = editPass.text.toString()
            val pass_again = editPassAgain.text.toString()
            // An 11-character phone enables the code button's style. The submit style is updated
            // only in this branch and needs the code and both passwords to be non-empty.
            if (!StringUtils.isEmpty(phone) && phone.length == 11) {
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code)
                if (!StringUtils.isEmpty(auth) && !StringUtils.isEmpty(pass) && !StringUtils.isEmpty(pass_again)) {
                    btnDetermine.setBackgroundResource(R.drawable.bg_challenge_num)
                } else {
                    btnDetermine.setBackgroundResource(R.drawable.bg_login_btn_false)
                }
            } else {
                // Making the phone shorter or longer than 11 characters resets the code button's
                // countdown.
                getCodeBtn.resetCountDown()
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code_false)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository after the base class has finished its own teardown.
        mUserRepository.onDestroy()
    }
}
