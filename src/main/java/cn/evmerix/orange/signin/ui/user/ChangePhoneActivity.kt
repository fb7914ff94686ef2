/*
 * Lets a signed-in user replace the bound mobile number. One text watcher on both inputs restyles
 * the code and confirm buttons. Tapping the code button validates the number and asks the
 * repository whether a user already holds it; only when none does is a verification code requested
 * and the countdown started. The returned VerifyCodeBean is kept and passed back on confirm, where
 * changeMobile runs once both checks pass and the new number is written into the cached session
 * user.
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
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.bean.user.VerifyCodeBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserService as UserRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseHeadActivity(), View.OnClickListener {
    // Set only after a send returns a non-null bean; until then checkVerificationCode blocks
    // confirmation.
    var mVerifyCodeBean: VerifyCodeBean? = null
    var phoneNum: String? = null
    var mUserRepository: UserRepository = UserRepository()
    /**
     * 手机号和验证码输入监听
     */
    private val edTextWatcher = object : TextWatcher {
        // Reads both fields on every change, so the button styles reflect their combined state.
        // For example, 11 phone characters and an empty code give an active code button and an
        // inactive confirm button.
        override fun afterTextChanged(s: Editable) {
            val phone = editPhone.text.toString()
            val code = editCode.text.toString()
            if (!StringUtils.isEmpty(phone) && phone.length == 11) {
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code)
                if (!StringUtils.isEmpty(code)) {
                    btnDetermine.setBackgroundResource(R.drawable.bg_challenge_num)
                } else {
                    btnDetermine.setBackgroundResource(R.drawable.bg_login_btn_false)
                }
            } else {
                // A number that is not 11 characters resets the code button's countdown and shows
                // its inactive background; the confirm button keeps whatever background it last
                // had.
                getCodeBtn.resetCountDown()
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code_false)
            }
        }

        override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_change_phone)
        initHead()
        initView()
        initListener()
    }

    fun initHead() {
        headView.setTitle("修改绑定手机")
        headView.setBackClickListener(View.OnClickListener { finish() })
    }

    private fun initView() {
    }

    private fun initListener() {
        // The same watcher is attached to both fields, so either edit re-evaluates both buttons.
        editCode.addTextChangedListener(edTextWatcher)
        editPhone.addTextChangedListener(edTextWatcher)
        btnDetermine.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
    }

    // Validates the typed number, then checks that no user owns it before requesting a code; the
    // progress dialog covers both network steps.
    private fun toSendCode() {
        if (!checkPhoneNum()) return
        var phone = editPhone.text.toString()
       // Trimming happens after checkPhoneNum has already checked the untrimmed text for length.
       phone=phone.trim()
        tvErrorTip.visibility = View.GONE
        showProgressDialog("发送中...")
        // 号码未被使用时才发送验证码
        mUserRepository.getUserById(phone, object : ObjectCallback<UserBean?> {
            override fun onSuccess(result: UserBean?) {
                // A null user means the number is free; only then is a code sent, along with the
                // zone prefix.
                if (result == null) {
                    mUserRepository.sendVerifyCode(phone, mZoneDescription, object : ObjectCallback<VerifyCodeBean?> {
                        override fun onSuccess(bean: VerifyCodeBean?) {
                            if (bean != null) {
                                // The countdown starts and the bean is stored only when the send
                                // returns a non-null bean.
                                getCodeBtn.startCountDown()
                                ToastUtils.show("验证码已经成功发送，请查收", this@ChangePhoneActivity)
                                mVerifyCodeBean = bean
                            }
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }

                        override fun onError(response: ApiErrorBean) {
                            ToastUtils.show(response.info, this@ChangePhoneActivity)
                        }
                    })
                } else {
                    ToastUtils.show("该手机号码已存在", this@ChangePhoneActivity)
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@ChangePhoneActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * 手机号码验证
     */
    fun checkPhoneNum(): Boolean {
        val phone = editPhone.text.toString()
        if (StringUtils.isEmpty(phone)) {
            showErrorTip(editPhone, "请输入11位手机号码")
            return false
        } else {
            if (phone.length != 11) {
                showErrorTip(editPhone, "您输入的号码格式有误")
                return false
            } else {
                val first = phone[0].toString()
                if (first != "1") {
                    showErrorTip(editPhone, "您输入的号码格式有误")
                    return false
                } else {
                    return true
                }
            }
        }
    }

    /**
     * 验证码验证
     */
    fun checkVerificationCode(): Boolean {
        val code = editCode.text.toString()
        if (mVerifyCodeBean == null || getCodeBtn.isClickable) {
            showErrorTip(editCode, "请先获取验证码")
            return false
        } else {
            if (StringUtils.isEmpty(code)) {
                showErrorTip(editCode, "请输入验证码")
                return false
            } else {
                return true
            }
        }
    }

    // All errors share the single tip view, so a new message replaces the previous one.
    fun showErrorTip(view: EditText, message: String) {
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = message
        view.requestFocus()
    }

    // The code is checked before the number, so when both fail the code message is the one shown.
    // The tip is hidden only when both pass.
    private fun check(): Boolean {
        if (checkVerificationCode()) {
            if (checkPhoneNum()) {
                tvErrorTip.visibility = View.GONE
                return true
            }
        }
        return false
    }

    // After both checks pass, changeMobile receives the zone, the typed code and the stored bean.
    fun preReg(phone: String, code: String) {
        if (!check()) return
        showProgressDialog("修改中...")
        mUserRepository.changeMobile(mZoneDescription, code, mVerifyCodeBean, object : ObjectCallback<UserBean> {
            override fun onSuccess(bean: UserBean) {
                // Only the mobile field of the cached session user is replaced with the server's
                // value before saving; other cached fields stay as they were.
                var userBean = UserSession.getUser()
                userBean.mobile = bean.mobile
                UserSession.saveUser(userBean)
                ToastUtils.show("修改手机号码成功", this@ChangePhoneActivity)
                finish()

            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@ChangePhoneActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    companion object {
        /**
         * 启动ChangePhoneActivity
         */
        fun start(context: Context) {
            val intent = Intent(context, ChangePhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Zone prefix sent with both the code request and the number change.
    val mZoneDescription = "+86"
    // Routes clicks by view id; the confirm button submits the change, and the code button
    // requests a code.
    override fun onClick(view: View?) {
        val id = view?.getId()
        if (id != null) {
            when (id) {
                R.id.btnDetermine -> {
                    val phone = editPhone.text.toString()
                    val code = editCode.text.toString()
                    preReg(phone,code)
                }
                R.id.getCodeBtn -> {
                    toSendCode()

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the repository release its resources when the screen is destroyed.
        mUserRepository.onDestroy()
    }

}
