/*
 * Collects a phone number and an SMS verification code for unbinding, and checks both before
 * showing a progress dialog. Tapping the get-code button checks the number, looks up the user for
 * it, and only then requests a code with the "+86" zone. The returned VerifyCodeBean is stored so
 * that later validation knows a code was requested. A single text watcher restyles both buttons as
 * either field changes. The repository is released in onDestroy.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.bean.user.VerifyCodeBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserService as UserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import kotlinx.android.synthetic.main.activity_un_bind.*

class UnBindActivity : BaseHeadActivity(), View.OnClickListener {

    // One repository instance serves both the user lookup and the code request, and onDestroy
    // releases it.
    var userRepository = UserRepository()

    // Stays null until a send succeeds with a non-null result; checkVerificationCode reads null as
    // "no code requested yet".
    var verifyCodeBean: VerifyCodeBean? = null
    // String concatenation turns this into "+86", which is passed as the zone argument of
    // sendVerifyCode.
    val zoneDescription = "+" + 86


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The synthetic view properties used by initListener resolve against this layout, so it
        // must be set before the init calls.
        setContentView(R.layout.activity_un_bind)

        initHead()

        initView()

        initListener()

    }

    fun initHead() {
        getHeadView().setTitle("解绑")
        getHeadView().setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initView() {

    }

    private fun initListener() {
        // Both fields share one watcher, so an edit in either one re-evaluates the phone and code
        // together.
        editPhone.addTextChangedListener(edTextWatcher)
        editCode.addTextChangedListener(edTextWatcher)
        btnDetermine.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
    }

    private fun sendVerifyCode() {
        // The number is trimmed here, but the watcher and checkPhoneNum read the raw text.
        var phoneNum = editPhone.text.toString().trim();
        if (!RegexUtils.isMobileNumber(phoneNum)) {
            ToastUtils.show("手机号格式不对", this);
            return;
        }

        // Clears any error tip left over from an earlier validation.
        tvErrorTip.visibility = View.GONE

        showProgressDialog("发送中...");

        // 先确认该手机号对应的用户存在，再发送验证码
        userRepository.getUserById(phoneNum, object : ObjectCallback<UserBean> {
            // The code is sent only if the lookup returns a user; a null user just shows a toast.
            override fun onSuccess(bean: UserBean?) {
                if (bean != null) {
                    userRepository.sendVerifyCode(phoneNum, zoneDescription, object : ObjectCallback<VerifyCodeBean> {
                        override fun onSuccess(bean: VerifyCodeBean?) {
                            if (bean != null) {
                                // The countdown starts and the bean is stored only when the send
                                // returns a non-null result.
                                getCodeBtn.startCountDown()
                                ToastUtils.show("验证码已经成功发送，请查收", this@UnBindActivity);
                                verifyCodeBean = bean
                            }
                        }

                        override fun onError(response: ApiErrorBean) {
                            ToastUtils.show(response.info, this@UnBindActivity);
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }
                    })
                } else {
                    ToastUtils.show("该手机号码不存在", this@UnBindActivity);
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastUtils.show(response.info, this@UnBindActivity);
                dismissProgressDialog()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(edit: Editable) {
            val phoneNum = editPhone.text.toString()
            val code = editCode.text.toString()
            // Only the length is checked, not the digits. For example, eleven characters with an
            // empty code field enables the get-code styling but leaves the confirm button
            // disabled.
            if (!StringUtils.isEmpty(phoneNum) && phoneNum.length == 11) {
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code)
                if (!StringUtils.isEmpty(code)) {
                    btnDetermine.setBackgroundResource(R.drawable.bg_challenge_num)
                } else {
                    btnDetermine.setBackgroundResource(R.drawable.bg_login_btn_false)
                }
            } else {
                // Any edit that leaves the phone shorter or longer than 11 characters cancels a
                // running countdown.
                getCodeBtn.resetCountDown()
                getCodeBtn.setBackgroundResource(R.drawable.bg_login_code_false)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * 检查手机号码
     */
    fun checkPhoneNum(): Boolean {
        val phoneNum = editPhone.text.toString()
        // The checks run in order (empty, then length, then first digit), and the first failure
        // sets the tip text. For example, a number starting with "2" that is 11 digits long passes
        // the length check but fails the first-digit check.
        if (StringUtils.isEmpty(phoneNum)) {
            showErrorTip(editPhone, "请输入11位手机号码")
            return false;
        } else if (phoneNum.length != 11) {
            showErrorTip(editPhone, "您输入的号码格式有误")
            return false;
        } else {
            // Indexing at 0 is safe here because the length is already known to be 11.
            if (phoneNum.get(0).toString() != "1") {
                showErrorTip(editPhone, "您输入的号码格式有误")
                return false;
            }
        }
        return true;
    }

    /**
     * 检查验证码
     */
    fun checkVerificationCode(): Boolean {
        val code = editCode.text.toString()
        // A missing code request is reported before an empty input, so an empty field with no
        // request shows "request a code first".
        if (verifyCodeBean == null) {
            showErrorTip(editCode, "请先获取验证码")
            return false;
        } else if (StringUtils.isEmpty(code)) {
            showErrorTip(editCode, "请输入验证码")
            return false;
        }
        return true;
    }

    /**
     * 显示出错
     */
    fun showErrorTip(view: EditText, message: String) {
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = message
        // Moves focus to the field that failed, so the user lands on it.
        view.requestFocus()
    }

    /**
     * 检测提交的内容
     */
    private fun check(): Boolean {
        // The && short-circuits, so the code is checked only after the phone passes, and only one
        // tip is ever shown.
        return if (checkPhoneNum() && checkVerificationCode()) {
            tvErrorTip.visibility = View.GONE
            true
        } else {
            false
        }
    }

    /**
     * 解绑：校验输入后显示进度提示
     */
    fun unBind(password: String, code: String) {

        // When the check fails, the method returns and the tip set by the failing check stays
        // visible.
        if (!check()) {
            return
        }

        showProgressDialog("修改中...")
    }


    /**
     * 按钮点击
     */
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.btnDetermine -> {
            }
            R.id.getCodeBtn -> sendVerifyCode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository created with the activity, after the base class teardown.
        userRepository.onDestroy()
    }

    companion object Launcher {
        fun start(context: Context) {
            // The intent carries no extras, so the screen always opens with empty fields.
            val intent = Intent(context, UnBindActivity::class.java)
            context.startActivity(intent)
        }
    }
}
