/*
 * Drives a phone-number sign-up screen: a shared text watcher swaps button backgrounds as the
 * phone, code and password fields change, and the get-code button looks the phone up and, only
 * when no user comes back, requests a verification code. The returned VerifyCodeBean is kept in
 * mVerifyCodeBean and later passed to registerUser together with the three field values, once the
 * chained checks pass. A successful registration posts LoginSuccessEvent, which this activity also
 * receives through EventBus and answers by finishing. EventBus registration in onCreate must be
 * matched by the unregister in onDestroy, where the repository is also torn down.
 */
package cn.evmerix.orange.signin.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.bean.user.AccessTokenBean
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.bean.user.VerifyCodeBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.LoginService
import cn.evmerix.data.data.repository.user.UserService as UserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.event.CountDownStopEvent
import cn.evmerix.orange.signin.event.LoginSuccessEvent
import cn.evmerix.orange.signin.ui.mine.personal.AgreementActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * Created in onCreate; every network call goes through ?., so while it is null, sending a code
     * or registering silently does nothing.
     */
    var mUserRepository: UserRepository? = null
    /**
     * Set only when sendVerifyCode succeeds with a non-null bean; checkVerificationCode refuses to
     * pass while it is null, and registerUser receives it.
     */
    var mVerifyCodeBean: VerifyCodeBean? = null
    /**
     * Zone prefix sent along with the phone number when requesting a code.
     */
    val mZoneDescription: String = "+86"


    /**
     * One watcher is attached to all three fields, so each edit re-reads every field rather than
     * only the one that changed.
     */
    private val edTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            val phone = editPhone.text.toString()
            val code = editCode.text.toString()
            val password = editPass.text.toString()
            // A 10-character phone such as "1380013800" falls to the else branch, which also
            // resets any running countdown.
            if (!StringUtils.isEmpty(phone) && phone.length == 11) {
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code)
                if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(password)) {
                    // Only the background changes here; the click still runs the full validation
                    // in preReg.
                    btnLogin.setBackgroundResource(R.drawable.bg_challenge_num)
                } else {
                    btnLogin.setBackgroundResource(R.drawable.bg_login_btn_false)
                }
            } else {
                getCodeBtn.resetCountDown()
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code_false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden when the screen first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_register)
        initHead()
        initView()
        initListener()

        mUserRepository = UserRepository()
        // Registered so even() receives LoginSuccessEvent, including the one this activity posts
        // itself after registering.
        EventBus.getDefault().register(this)
    }

    open fun initHead() {
        getHeadView().setTitle("注册")
        getHeadView().setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * The clickable span runs from index 8 to the end of tvAgreement's text, so that text must be
     * at least 8 characters long or setSpan throws.
     */
    private fun initView() {
        val text = tvAgreement.text.toString()
        val spannable = SpannableString(text)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View?) {
                    ToastUtils.show("用户协议", this@RegisterActivity)
                    AgreementActivity.companion.start(this@RegisterActivity, AgreementActivity.companion.getREGISTER(), "")
                }

                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    // Draws the link text in a fixed blue without an underline.
                    ds?.color = Color.parseColor("#6FB5FD")
                    ds?.isUnderlineText = false
                }
            },
            8,
            tvAgreement.text.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //第二个参数表示开始下标，第三个参数表示结束下标，这样就形成选择文字超链接效果
        // A transparent highlight stops the span from showing a coloured background when it is
        // tapped.
        tvAgreement.setHighlightColor(Color.TRANSPARENT)
        tvAgreement.setText(spannable)
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance())

    }

    private fun initListener() {
        editPhone.addTextChangedListener(edTextWatcher)
        editCode.addTextChangedListener(edTextWatcher)
        editPass.addTextChangedListener(edTextWatcher)
        btnLogin.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
        tvToLogin.setOnClickListener(this)

    }


    private fun toSendCode() {
        // The value is trimmed here, unlike checkPhoneNum, which reads the raw text.
        val phoneNumber = editPhone.text.toString().trim()
        if (!RegexUtils.isMobileNumber(phoneNumber)) {
            ToastUtils.show("手机号格式不对", this)
            return
        }
        tvErrorTip.visibility = View.GONE
        showProgressDialog("发送中...")
        // 先确认手机号未注册，再发送验证码
        mUserRepository?.getUserById(phoneNumber, object : ObjectCallback<UserBean> {
            override fun onSuccess(bean: UserBean?) {
                // A null user means the number is not yet registered, which is the only case that
                // goes on to request a code.
                if (bean == null) {
                    mUserRepository?.sendVerifyCode(phoneNumber, mZoneDescription, object : ObjectCallback<VerifyCodeBean> {
                            override fun onSuccess(bean: VerifyCodeBean?) {
                                if (bean != null) {
                                    getCodeBtn.startCountDown()
                                    ToastUtils.show("验证码已经成功发送，请查收", this@RegisterActivity)
                                    mVerifyCodeBean = bean
                                }
                            }

                            override fun onError(response: ApiErrorBean) {
                                ToastUtils.show(response.info, this@RegisterActivity)
                            }

                            override fun onComplete() {
                                dismissProgressDialog()
                            }
                        })
                } else {
                    ToastUtils.show("该手机号码已经被注册", this@RegisterActivity)
                }
            }

            // Errors show the server's message and close the progress dialog; onComplete closes it
            // as well.
            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@RegisterActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }

    /**
     * Checks run in order: empty, length other than 11, first digit not 1; for example
     * "23800138000" has 11 characters but fails the third test.
     */
    open fun checkPhoneNum(): Boolean {
        val phoneNumber = editPhone.text.toString()
        if (StringUtils.isEmpty(phoneNumber)) {
            showErrorTip(editPhone, "请输入11位手机号码")
            return false
        }
        if (phoneNumber.length != 11) {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        if (phoneNumber.get(0).toString() != "1") {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        return true
    }

    open fun checkVerificationCode(): Boolean {
        val verificationCode = editCode.text.toString()
        // Passes only after a code was fetched (bean stored) while getCodeBtn is not clickable;
        // otherwise the user is asked to request a code first.
        if (mVerifyCodeBean != null && !getCodeBtn.isClickable) {
            if (StringUtils.isEmpty(verificationCode)) {
                showErrorTip(editCode, "请输入验证码")
                return false
            }
            return true
        }
        showErrorTip(editCode, "请先获取验证码")
        return false
    }

    open fun checkPassword(): Boolean {
        val password = editPass.text.toString()
        if (StringUtils.isEmpty(password)) {
            showErrorTip(editPass, "请输入密码")
            return false
        }
        // "12345" is rejected, while "123456" passes.
        if (password.length < 6) {
            showErrorTip(editPass, "请输入长度至少为六位以上的密码")
            return false
        }
        return true
    }

    /**
     * Shows the message in the single shared tip view and moves focus to the field at fault.
     */
    open fun showErrorTip(view: EditText, message: String) {
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = message
        view.requestFocus()
    }

    private fun check(): Boolean {
        // && short-circuits, so only the first failing check sets its tip; the tip is hidden once
        // all three pass.
        return if (checkPhoneNum() && checkVerificationCode() && checkPassword()) {
            tvErrorTip.visibility = View.GONE
            true
        } else
            false
    }

    /**
     * The check() call reads the fields directly, not the phone, password and code arguments.
     */
    open fun preReg(phone: String, password: String, code: String) {
        if (!check()) {
            return
        }
        showProgressDialog("注册中...")
        // A new LoginService is built for every registration attempt.
        mUserRepository?.registerUser(phone, password, code, mVerifyCodeBean, LoginService(), object : ObjectCallback<AccessTokenBean> {
            override fun onSuccess(bean: AccessTokenBean) {
                ToastUtils.show("注册成功", this@RegisterActivity)
                // This post reaches even() on the main thread, closing this screen, and any other
                // subscriber of the event.
                EventBus.getDefault().post(LoginSuccessEvent())
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@RegisterActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * MAIN mode delivers the event on the UI thread, where finish() may be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun even(event: LoginSuccessEvent) {
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLogin ->
                preReg(editPhone.text.toString(), editPass.text.toString(), editCode.text.toString())

            R.id.getCodeBtn ->
                toSendCode()

            // No listener is set on tvAgreement, so taps on the agreement go to the span's own
            // onClick.
            R.id.tvAgreement -> {
            }
            R.id.tvToLogin -> {
                // Tells subscribers to stop their countdown before switching to the login screen
                // and closing this one.
                EventBus.getDefault().post(CountDownStopEvent())
                LoginActivity.start(this@RegisterActivity)
                finish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
        mUserRepository?.onDestroy()
    }

    companion object {
        /**
         * Starts this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }
}
