/*
 * Lets a user sign in with a phone number and a verification code. Typing in either field runs one
 * shared TextWatcher that restyles the send-code and login buttons. Tapping send-code validates
 * the number and asks UserRepository to send a code, keeping the returned VerifyCodeBean. Tapping
 * login runs check, which validates the number and then requires that bean, before calling
 * TokenRepository.loginAndFetchUser. On success it sets the JPush alias for the session user and
 * posts LoginSuccessEvent on the default EventBus.
 */
package cn.evmerix.orange.signin.ui.user

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.bean.user.AccessTokenBean
import cn.evmerix.data.data.bean.user.VerifyCodeBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.LoginService as TokenRepository
import cn.evmerix.data.data.repository.user.UserService as UserRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.event.LoginSuccessEvent
import cn.jpush.android.api.JPushInterface
import kotlinx.android.synthetic.main.fragment_login_code.*
import org.greenrobot.eventbus.EventBus

class LoginByCodeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Null until onViewCreated, so a send-code tap before then does nothing through the ?. call;
     * released in onDestroyView.
     */
    var mUserRepository: UserRepository? = null
    /**
     * Set only by a successful send that returns a non-null bean and never cleared;
     * checkVerificationCode treats null as no code requested yet.
     */
    var mVerifyCodeBean: VerifyCodeBean? = null

    /**
     * Lets setUserVisibleHint touch btnLogin only after onViewCreated has run; it is never reset
     * to false.
     */
    var isViewCreate: Boolean = false
    var mRepository = TokenRepository()
    /**
     * Zone code sent with every verify-code request; the login call does not pass it.
     */
    val mZoneDescription = "+86"

    // Switches the button backgrounds as the phone number and the code are typed
    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val phoneNum = editPhone.text.toString()
            val vCode = editCode.text.toString()
            // Only emptiness and a length of 11 are tested here; any other length calls
            // resetCountDown, even while a countdown is running.
            if (!StringUtils.isEmpty(phoneNum) && phoneNum.length == 11) {
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code)
                // The login button looks active only when the number has 11 characters and the
                // code is non-empty.
                if (!StringUtils.isEmpty(vCode)) {
                    btnLogin.setBackgroundResource(R.drawable.bg_challenge_num)
                } else {
                    btnLogin.setBackgroundResource(R.drawable.bg_login_btn_false)
                }
            } else {
                getCodeBtn.resetCountDown()
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code_false)
            }

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_login_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListener()
        isViewCreate = true
        mUserRepository = UserRepository()
    }

    private fun initListener() {
        editPhone.addTextChangedListener(edTextWatcher)
        editCode.addTextChangedListener(edTextWatcher)
        btnLogin.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
        tvToRegister.setOnClickListener(this)
    }

    private fun toSendCode() {
        val phoneNumber = editPhone.text.toString().trim()
        // Sending validates the trimmed number with RegexUtils, while login uses checkPhoneNum on
        // the untrimmed text, so a number with a leading space can pass here yet fail there.
        if (!RegexUtils.isMobileNumber(phoneNumber)) {
            ToastUtils.show("手机号格式不对", activity as Activity)
            return
        }
        tvErrorTip.visibility = View.GONE
        showProgressDialog("发送中...")
        // If onSuccess gets a null bean, it stores nothing and starts no countdown.
        mUserRepository?.sendVerifyCode(phoneNumber, mZoneDescription, object : ObjectCallback<VerifyCodeBean> {
            override fun onSuccess(bean: VerifyCodeBean?) {
                if (bean != null) {
                    getCodeBtn.startCountDown()
                    ToastUtils.show("验证码已经成功发送，请查收", activity)
                    mVerifyCodeBean = bean
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, activity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })

    }

    /**
     * Tests in order: non-empty, exactly 11 characters, first character '1'. The first failure
     * shows its tip and focuses editPhone. For example, "21234567890" passes the length test but
     * fails the leading-digit test.
     */
    fun checkPhoneNum(): Boolean {
        val phoneNum = editPhone.text.toString()
        if (StringUtils.isEmpty(phoneNum)) {
            showErrorTip(editPhone, "请输入11位手机号码")
            return false
        }
        if (phoneNum.length != 11) {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        val c = phoneNum[0]
        if ("1" != c.toString()) {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        return true
    }

    fun checkVerificationCode(): Boolean {
        val vCode = editCode.text.toString()
        // Rejects while no bean is stored or while getCodeBtn reports itself clickable, so a code
        // is accepted only after a successful send and while the button is not clickable.
        if (mVerifyCodeBean == null || getCodeBtn.isClickable) {
            showErrorTip(editCode, "请先获取验证码")
            return false
        }
        if (StringUtils.isEmpty(vCode)) {
            showErrorTip(editCode, "请输入验证码")
            return false
        }
        return true
    }

    fun showErrorTip(view: EditText, message: String) {
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = message
        view.requestFocus()
    }

    /**
     * Because && short-circuits, the code is checked only after the number passes, so at most one
     * tip is shown. The tip is hidden only when both checks pass.
     */
    private fun check(): Boolean {
        if (checkPhoneNum() && checkVerificationCode()) {
            tvErrorTip.visibility = View.GONE
            return true
        }
        return false
    }

    private fun toLogin() {
        // The predicate it <= ' ' drops spaces and control characters from both ends, the same
        // rule as Java's String.trim.
        val phoneNumber = editPhone.text.toString().trim { it <= ' ' }
        val vCode = editCode.text.toString().trim { it <= ' ' }
        showProgressDialog("登录中...")
        mRepository.loginAndFetchUser(phoneNumber, vCode, object : ObjectCallback<AccessTokenBean> {
            override fun onSuccess(data: AccessTokenBean) {
                // The alias comes from the user held in UserSession, so this relies on that user
                // being set when onSuccess runs.
                val user = UserSession.getUser()
                JPushInterface.setAlias(activity as Context, user.id, "jpush_" + user.id)
                ToastUtils.show("登录成功", activity as Context)
                EventBus.getDefault().post(LoginSuccessEvent())
            }

            override fun onError(response: ApiErrorBean) {
                // When the info is exactly "unauthorized", a fixed message replaces the server
                // text. In both cases focus returns to editPhone.
                if ("unauthorized" == response.info) {
                    ToastUtils.show("账号已禁封", activity as Context)
                } else {
                    ToastUtils.show(response.info, activity as Context)
                }
                editPhone.requestFocus()
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLogin -> {
                if (check()) {
                    toLogin()
                }
            }
            R.id.getCodeBtn -> {
                toSendCode()
            }
            R.id.tvToRegister -> {
                RegisterActivity.start(activity as Context)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only mUserRepository is released here; mRepository has no matching call.
        mUserRepository?.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hides the keyboard using btnLogin's window token when the page stops being visible. The
        // isViewCreate check keeps btnLogin from being read before the view exists.
        if (!isVisibleToUser && isViewCreate) {
            val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(btnLogin.windowToken, 0)
            }
        }
    }
}
