/*
 * Shows the user centre screen: the header title, the login state, the user's avatar, name and
 * bonus figures, and menu rows that lead to other screens. The login state comes from UserSession,
 * and changeLoginStatus shows or hides views to match it. setUserInfo fills the profile and
 * fetches statistics again when the view is created, on resume, when the fragment is shown again
 * and after a login event. An update check runs when the upgrade row is tapped. EventBus
 * registration starts in onViewCreated and ends in onDestroyView.
 */
package cn.evmerix.orange.signin.ui.mine

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.app.AlertDialog
import cn.evmerix.base.util.MoneyHelper
import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.base.util.AppUtil
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.app.AppVersionService as SystemRepository
import cn.evmerix.data.data.bean.system.UpdateInfoBean
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserService as UserRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.image.ImageLoader
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.event.LogOutSuccessEvent
import cn.evmerix.orange.signin.event.LoginSuccessEvent
import cn.evmerix.orange.signin.update.UpdateDialog
import cn.evmerix.orange.signin.ui.mine.personal.CommonProblemsActivity
import cn.evmerix.orange.signin.ui.mine.personal.MyWalletActivity
import cn.evmerix.orange.signin.ui.mine.personal.PersonalDataActivity
import cn.evmerix.orange.signin.ui.mine.personal.SettingActivity
import cn.evmerix.orange.signin.ui.user.LoginActivity
import cn.evmerix.orange.signin.ui.user.RegisterActivity
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseHeadFragment(), View.OnClickListener {

    /**
     * Held for the fragment's whole life; onDestroy is called on both repositories when the view
     * is destroyed.
     */
    private val mUserRepository: UserRepository = UserRepository()
    private val mSystemRepository: SystemRepository = SystemRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_mine, container, false)
        return addHead(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration pairs with the unregister in onDestroyView, so each view instance is
        // registered exactly once.
        EventBus.getDefault().register(this)

        initHead()
        initView()
        // This runs after initView so that, when logged out, the placeholders set by
        // changeLoginStatus stay in place, since setUserInfo does nothing then.
        setUserInfo()
        initListener()
    }

    fun initHead() {
        headView.setTitle("个人中心")
    }

    private fun initView() {
        changeLoginStatus(UserSession.isLoggedIn())
    }

    /**
     * Does nothing when logged out. When logged in, it sets the avatar and name right away and
     * starts a statistics request, so each call makes a network request.
     */
    private fun setUserInfo() {
        if (UserSession.isLoggedIn()) {
            val userBean = UserSession.getUser()
            ImageLoader.loadImage(activity as Context, userBean.avatarFull, cvAvatar, R.drawable.pho_personal_head_portrait_default_gray)
            tvName.text = userBean.displayName

            mUserRepository.getUserStatistics(UserSession.getUser().id, object : ObjectCallback<UserBean> {
                override fun onSuccess(bean: UserBean?) {
                    bean?.let {
                        // The appended unit is shrunk by setContentSize. For example, "12.50元" has
                        // length 6, so the span covers index 5 to 6, which is only the unit.
                        tvTodayScore.text = setContentSize(MoneyHelper.format(it.todayBonus) + "元")
                        tvAllScore.text = setContentSize(MoneyHelper.format(it.accumulativeBonus) + "元")
                        tvChallengeNum.text = it.frequency.toString()
                    }
                }

                // Failures are ignored, so the statistics views keep whatever text they showed
                // before.
                override fun onError(response: ApiErrorBean?) {
                }

                override fun onComplete() {
                }
            })
        }
    }

    private fun initListener() {
        cvAvatar.setOnClickListener(this)
        tvRegisterBtn.setOnClickListener(this)
        tvLoginBtn.setOnClickListener(this)
        ivChangeImg.setOnClickListener(this)
        rlMyWallet.setOnClickListener(this)
        rlMyChallenge.setOnClickListener(this)
        rlUpgrade.setOnClickListener(this)
        rlProblems.setOnClickListener(this)
        rlSetting.setOnClickListener(this)
        tvName.setOnClickListener(this)
    }

    /**
     * tvName and ivChangeImg are visible only when logged in, so they open personal data without a
     * check. The avatar is always visible, so it checks first. The challenge row acts only when
     * the user is logged out.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cvAvatar -> {
                if (UserSession.isLoggedIn()) {
                    PersonalDataActivity.start(activity as Context)
                }
            }
            R.id.tvName -> PersonalDataActivity.start(activity as Context)
            R.id.tvRegisterBtn -> RegisterActivity.start(activity as Context)
            R.id.tvLoginBtn -> LoginActivity.start(activity as Context)
            R.id.ivChangeImg -> PersonalDataActivity.start(activity as Context)
            R.id.rlMyWallet -> {
                if (UserSession.isLoggedIn()) {
                    MyWalletActivity.start(activity as Context)
                } else {
                    LoginActivity.start(activity as Context)
                }
            }
            R.id.rlMyChallenge -> {
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.start(activity as Context)
                }
            }
            R.id.rlUpgrade -> checkAppUpdate()
            R.id.rlProblems -> CommonProblemsActivity.start(activity as Context)
            R.id.rlSetting -> SettingActivity.start(activity as Context)
        }
    }

    /**
     * Applies the font_tiny size to the last character only. Empty content would give a start of
     * -1, which setSpan rejects. The callers always append a unit, so the content is never empty.
     */
    fun setContentSize(content: String): SpannableString {
        val spannableString = SpannableString(content)
        val span = AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.font_tiny))
        spannableString.setSpan(span, spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    private fun checkAppUpdate() {
        // Sends the platform name and the installed version so the service can decide whether a
        // newer version exists.
        mSystemRepository.checkUpdate("Android", AppUtil.getVersion(activity as Context), object : ObjectCallback<UpdateInfoBean> {
            override fun onSuccess(data: UpdateInfoBean?) {
                // A null response is treated the same as "no new version".
                if (data == null || !data.hasNew) {
                    ToastUtils.show("当前是最新版本", activity as Context)
                    return
                }
                // Turns literal backslash-n sequences in the note into real line breaks for the
                // dialog.
                val versionNote = data.lastVersion.versionNote.replace("\\n", "\n")
                UpdateDialog.showUpdateDialog(
                    activity as Context,
                    data.lastVersion.url,
                    data.lastVersion.versionName,
                    versionNote,
                    object : UpdateDialog.UpdateDialogListener {
                        override fun onConfirm() {
                            // A forced update shows a dialog that cannot be cancelled, which
                            // blocks further use until the new version is installed.
                            if (data.forceFlag) {
                                val builder = AlertDialog.Builder(activity as Context)
                                    .setTitle("提示")
                                    .setMessage("请在浏览器中，下载并安装，完成版本更新")
                                builder.setCancelable(false)
                                builder.show()
                            } else {
                                ToastUtils.show("打开下载链接中...", activity as Context)
                            }
                        }

                        override fun onCancel() {
                            // Cancelling a forced update closes the hosting activity. Cancelling
                            // an optional update just dismisses the dialog.
                            if (data.forceFlag) {
                                ToastUtils.show("需要安装新版才能继续使用", activity as Context)
                                activity?.finish()
                            }
                        }
                    })
            }

            override fun onError(response: ApiErrorBean) {
                // Shows the message text from the error response.
                ToastUtils.show(response.info, activity as Context)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * MAIN thread mode makes these handlers run on the UI thread, where view updates must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        changeLoginStatus(true)
        // The profile is refreshed here because the login happened elsewhere while this view
        // already existed.
        setUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        // There is no need to call setUserInfo, because changeLoginStatus(false) already resets
        // the avatar and the figures.
        changeLoginStatus(false)
    }

    /**
     * Switches between the login/register block and the name/edit icon. It also resets the avatar
     * and the statistics only on the logged-out path; logged-in data is filled by setUserInfo.
     */
    fun changeLoginStatus(isLogin: Boolean) {
        if (isLogin) {
            llLoginLayout.visibility = View.GONE
            tvName.visibility = View.VISIBLE
            ivChangeImg.visibility = View.VISIBLE
        } else {
            llLoginLayout.visibility = View.VISIBLE
            tvName.visibility = View.GONE
            ivChangeImg.visibility = View.GONE

            ImageLoader.loadImageRes(
                activity as Context, R.drawable.pho_personal_head_portrait_default_white,
                cvAvatar
            )

            // These placeholders mark the figures as unavailable until a logged-in statistics
            // request fills them.
            tvTodayScore.text = "--------"
            tvAllScore.text = "--------"
            tvChallengeNum.text = "--------"
        }
    }

    override fun onResume() {
        super.onResume()
        setUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When fragments are switched by hiding and showing, onResume is not called again, so the
        // refresh runs here. The isResumed check skips it while the host is paused.
        if (!hidden && isResumed) {
            setUserInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, EventBus would keep a reference to the fragment and deliver events to a
        // destroyed view.
        EventBus.getDefault().unregister(this)

        // Clean up repositories
        mUserRepository.onDestroy()
        mSystemRepository.onDestroy()
    }
}
