/*
 * A password-reset screen driven by an SMS verification code for the phone number passed in
 * through start(). Tapping getCodeBtn validates the phone format, looks the user up by phone, and
 * only for an existing user requests a code for zone +86, storing the returned VerifyCodeBean.
 * Tapping btnDetermine validates the stored code state and the password, then sends password, code
 * and that bean to resetPassword, closing the screen on success. One text watcher on both inputs
 * restyles the confirm button, and the repository is released in onDestroy.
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
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import kotlinx.android.synthetic.main.activity_change_password.*

/**
 * 修改密码
 */
class ChangePasswordActivity : BaseHeadActivity(), View.OnClickListener {

    // Shared by editCode and editPass; it only swaps the button background, so clicks still go
    // through check() whatever the style.
    private val editWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            val code = editCode.text.toString()
            val pass = editPass!!.text.toString()

            if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(pass)) {
                btnDetermine.setBackgroundResource(R.drawable.bg_challenge_num)
            } else {
                btnDetermine.setBackgroundResource(R.drawable.bg_login_btn_false)
            }
        }

        override fun beforeTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }
    }

    var mUserRepository = UserRepository()
    // Set only after a successful send; checkVerificationCode requires it and resetPassword
    // receives it.
    var mVerifyCodeBean: VerifyCodeBean? = null
    var phoneNum: String? = null
    // Zone sent with every verify-code request.
    val mZoneDescription = "+86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_change_password)
        initHead()
        initView()
        initListener()
    }

    fun initHead() {
        headView.setTitle("修改密码")
        headView.setBackClickListener(View.OnClickListener { finish() })
    }

    private fun initView() {
        // Comes from start(); it is null if the activity was launched some other way.
        phoneNum = intent.getStringExtra("phoneNum")

        editPhone.setText(phoneNum)
    }

    private fun initListener() {
        editCode!!.addTextChangedListener(editWatcher)
        editPass!!.addTextChangedListener(editWatcher)

        btnDetermine!!.setOnClickListener(this)

        getCodeBtn.setOnClickListener(this)
    }

    private fun toSendCode() {
        if (!checkPhoneNum()) {
            return
        }
        val phone = editPhone!!.text.toString().trim()
        tvErrorTip!!.visibility = View.GONE

        showProgressDialog("发送中...")

        // Two-step chain: the code is sent only when the lookup returns a non-null user, and a
        // null user just shows a toast.
        mUserRepository.getUserById(phone, object : ObjectCallback<UserBean> {
            override fun onSuccess(user: UserBean?) {
                if (user != null) {
                    mUserRepository.sendVerifyCode(phone, mZoneDescription, object : ObjectCallback<VerifyCodeBean> {
                        override fun onSuccess(verifyCodeBean: VerifyCodeBean?) {
                            if (verifyCodeBean != null) {
                                // The countdown and the stored bean happen only for a non-null
                                // response.
                                getCodeBtn.startCountDown()
                                ToastUtils.show("验证码已经成功发送，请查收", this@ChangePasswordActivity)
                                mVerifyCodeBean = verifyCodeBean
                            }
                        }

                        override fun onError(response: ApiErrorBean) {
                            ToastUtils.show(response.info, this@ChangePasswordActivity)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }
                    })
                } else {
                    ToastUtils.show("该手机号码不存在", this@ChangePasswordActivity)
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@ChangePasswordActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    // Checks run in order on the untrimmed text, e.g. "1380000000" (10 digits) fails the length
    // check and "23800000000" fails the leading-1 check.
    fun checkPhoneNum(): Boolean {
        val phoneNum = editPhone!!.text.toString()
        if (StringUtils.isEmpty(phoneNum)) {
            showErrorTip(editPhone, "请输入11位手机号码")
            return false
        } else if (phoneNum.length != 11) {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        } else if ((phoneNum[0].toString()) != "1") {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }

        return true
    }

    fun checkVerificationCode(): Boolean {
        val code = editCode!!.text.toString()

        // Passes only when a code was fetched and getCodeBtn is currently not clickable; once the
        // button is clickable again, the stored bean is not enough and the user is told to fetch a
        // code first.
        if (mVerifyCodeBean != null && !getCodeBtn.isClickable) {
            // 验证验证码是否为空
            if (StringUtils.isEmpty(code)) {
                showErrorTip(editCode, "请输入验证码")
                return false
            }
        } else {
            showErrorTip(editCode, "请先获取验证码")
            return false
        }
        return true
    }

    fun checkPassword(): Boolean {
        val pass = editPass!!.text.toString()

        // 验证密码是否为空
        if (StringUtils.isEmpty(pass)) {
            showErrorTip(editPass, "请输入密码")
            return false
        }

        // 验证密码长度
        if (pass.length < 6) {
            showErrorTip(editPass, "请输入长度至少为六位以上的密码")
            return false
        }
        return true
    }

    // All errors share one label, so each call replaces the previous message and moves focus to
    // the offending field.
    fun showErrorTip(view: EditText, message: String) {
        tvErrorTip!!.visibility = View.VISIBLE
        tvErrorTip!!.text = message
        view.requestFocus()
    }

    // The code is checked before the password, so only the first failing message is shown; the tip
    // is hidden only when both pass.
    private fun check(): Boolean {
        if (!checkVerificationCode() || !checkPassword()) {
            return false
        }
        tvErrorTip!!.visibility = View.GONE
        return true
    }

    // The arguments go straight to resetPassword, while check() re-reads the same fields for
    // validation.
    fun preReg(password: String, code: String) {
        if (!check()) {
            return
        }

        showProgressDialog("修改中...")

        mUserRepository.resetPassword(password, code, mVerifyCodeBean, object : ObjectCallback<UserBean> {
            override fun onSuccess(user: UserBean) {
                ToastUtils.show("修改密码成功", this@ChangePasswordActivity)
                // Closing on success returns the user to the previous screen.
                finish()
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@ChangePasswordActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    // Routes the two clickable views registered in initListener by id; other views are ignored.
    override fun onClick(view: View?) {
        if (view?.id == R.id.btnDetermine) {
            val pass = editPass!!.text.toString()
            val code = editCode!!.text.toString()

            preReg(pass, code)
        } else if (view?.id == R.id.getCodeBtn) {
            toSendCode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the repository along with the activity.
        mUserRepository.onDestroy()
    }

    companion object {

        /**
         * Entry point that supplies the phone number read in initView.
         */
        fun start(context: Context, phoneNum: String) {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            intent.putExtra("phoneNum", phoneNum)
            context.startActivity(intent)
        }
    }
}
