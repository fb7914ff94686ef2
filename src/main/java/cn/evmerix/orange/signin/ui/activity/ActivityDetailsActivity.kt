/*
 * Opens in one of two modes picked by the type extra: ACTIVITY loads an activity and offers
 * joining, while CHALLENGE loads the user's challenge with its day rows and offers today's
 * sign-in. btnAction calls join or sign to match. Both loads pass through showActivity, which
 * stores activityBean, the bean that the rule link and share need, so those do nothing until a
 * load succeeds. Joining chains createChallenge into pay under one progress dialog. Signing reuses
 * challengeCallback, so the answer to a sign-in redraws the whole challenge. The four API objects
 * live as long as the screen and get onDestroy with it.
 */
package cn.evmerix.orange.signin.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.MoneyHelper
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.activity.ActivityApi
import cn.evmerix.data.data.api.ShareApi
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.activity.ActivityBean
import cn.evmerix.data.data.bean.activity.ActivityResultBean
import cn.evmerix.data.data.bean.activity.ChallengeDetailBean
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean
import cn.evmerix.data.data.bean.share.ShareBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.challenge.ChallengeApi
import cn.evmerix.data.data.repository.pay.PayRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.image.ImageLoader
import cn.evmerix.libUmeng.share.ShareHelper
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.ui.mine.personal.AgreementActivity
import cn.evmerix.orange.signin.ui.user.LoginActivity
import cn.evmerix.orange.signin.view.ItemClockinView
import cn.evmerix.pay.event.PaySuccessEvent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_activity_details.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * 活动详情（ACTIVITY：报名并支付契约金）或我的挑战详情（CHALLENGE：每天的打卡情况和今日打卡），可分享
 */
class ActivityDetailsActivity : BaseHeadActivity() {

    /**
     * Set from the intent in onCreate from the extras that start() writes; a missing type falls
     * back to ACTIVITY and a missing id to 0.
     */
    private var type = ACTIVITY
    private var id = 0
    private var activityBean: ActivityBean? = null
    /**
     * The unsigned detail whose signDate is today's local midnight, found by challengeCallback;
     * null when there is none, which hides the sign-in button and makes sign() do nothing.
     */
    private var todayDetail: ChallengeDetailBean? = null

    private val mActivityRepository = ActivityApi()
    private val mChallengeRepository = ChallengeApi()
    private val mShareApi = ShareApi()
    private val mPayRepository = PayRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_details)
        type = intent.getIntExtra("type", ACTIVITY)
        id = intent.getIntExtra("id", 0)

        getHeadView().setTitle(if (type == CHALLENGE) "我的挑战" else "活动详情")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })
        getHeadView().setRightText("分享", Color.parseColor("#388CFB"), View.OnClickListener { share() })

        tvRule.setOnClickListener {
            activityBean?.let { AgreementActivity.companion.start(this, AgreementActivity.companion.getCHALLENGE_RULE(), it.ruleId.toString()) }
        }
        tvPayAgreement.setOnClickListener { AgreementActivity.companion.start(this, AgreementActivity.companion.getPAY(), "") }
        btnAction.setOnClickListener { if (type == CHALLENGE) sign() else join() }
        load()
    }

    private fun load() {
        // In CHALLENGE mode id is a challenge id, otherwise an activity id; neither load opens a
        // progress dialog.
        if (type == CHALLENGE) {
            mChallengeRepository.getChallenge(id, challengeCallback)
        } else {
            mActivityRepository.getActivity(id, object : ObjectCallback<ActivityBean> {
                override fun onSuccess(bean: ActivityBean?) {
                    // A null body leaves the screen empty without a message.
                    bean?.let { showActivity(it) }
                }

                override fun onError(bean: ApiErrorBean?) {
                    ToastUtils.show(bean?.info, this@ActivityDetailsActivity)
                }

                override fun onComplete() {
                }
            })
        }
    }

    private fun showActivity(bean: ActivityBean) {
        activityBean = bean
        ImageLoader.loadImage(this, bean.activityListImage, ivImg, R.drawable.pho_my_challenge_activity_bg_01)
        tvTitle.text = bean.name
        tvContent.text = bean.description
        // In CHALLENGE mode the state text and button are set by challengeCallback right after
        // this returns, so they are left alone here.
        if (type == ACTIVITY) {
            // An activity whose status is off shows the removed text and gets no button, so join
            // can't be reached for it.
            tvState.text = if (bean.isActivityStatus) "契约金" + MoneyHelper.format(bean.minQuoteAmount) + "元起" else "该活动已下架"
            btnAction.text = "立即参加"
            btnAction.visibility = if (bean.isActivityStatus) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the challenge's activity and its days: signed, missed (a past day not signed) or to
     * come; today's sign-in is offered while the challenge runs and today is not signed.
     */
    private val challengeCallback = object : ObjectCallback<ActivityResultBean> {
        override fun onSuccess(bean: ActivityResultBean?) {
            // A null body changes nothing and leaves the old rows in place; an error does the
            // same.
            if (bean == null) return
            showActivity(bean.activity)
            tvState.text = if (bean.isStatus) "进行中" else "已结束，获得奖励金" + MoneyHelper.format(bean.obtainBonus) + "元"
            // Rows are rebuilt from scratch each time, because a sign-in answer comes back here
            // too and must not add a second set; todayDetail is reset for the same reason.
            llDays.removeAllViews()
            todayDetail = null
            // Worked case: details for yesterday (unsigned), today (unsigned) and tomorrow give
            // FALSE, PREPARE and PREPARE, and today's detail becomes todayDetail. A day counts as
            // today only when its signDate equals this midnight exactly.
            val today = startOfToday()
            val status = ItemClockinView.Companion
            bean.challengeDetails?.forEachIndexed { index, detail ->
                val item = ItemClockinView(this@ActivityDetailsActivity)
                // Day numbers are 1-based and follow the list order, not the dates.
                item.setDay(index + 1)
                item.setDate(detail.signDate)
                item.setClockInStatus(when {
                    detail.isSignStatus -> status.getTRUE()
                    detail.signDate < today -> status.getFALSE()
                    else -> status.getPREPARE()
                })
                llDays.addView(item)
                if (detail.signDate == today && !detail.isSignStatus) {
                    todayDetail = detail
                }
            }
            btnAction.text = "今日打卡"
            // After a successful sign-in today's day is signed, so the redraw that follows hides
            // the button.
            btnAction.visibility = if (bean.isStatus && todayDetail != null) View.VISIBLE else View.GONE
        }

        override fun onError(bean: ApiErrorBean?) {
            ToastUtils.show(bean?.info, this@ActivityDetailsActivity)
        }

        override fun onComplete() {
            // This also ends the dialog that sign() opens; the first load opens none.
            dismissProgressDialog()
        }
    }

    private fun startOfToday(): Long {
        // Local midnight of the current day in milliseconds, the scale that challengeCallback
        // compares signDate against.
        val day = Calendar.getInstance()
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.timeInMillis
    }

    /**
     * Joining needs a login; the challenge is created with the activity's lowest amount and its
     * order is then paid from the balance.
     */
    private fun join() {
        // Does nothing until the activity is loaded; a logged-out user is sent to login and must
        // tap again afterwards.
        val bean = activityBean ?: return
        if (!UserSession.isLoggedIn()) {
            LoginActivity.start(this)
            return
        }
        // The dialog opened here stays up through pay and is closed by pay's onComplete, or by
        // onError below if creation fails.
        showProgressDialog("报名中...")
        mChallengeRepository.createChallenge(UserSession.getUser().id, bean.id, bean.minQuoteAmount, object : ObjectCallback<ActivityResultBean> {
            override fun onSuccess(result: ActivityResultBean?) {
                // The orderNo of the created challenge is what pay charges.
                result?.let { pay(it.orderNo) }
            }

            override fun onError(error: ApiErrorBean?) {
                ToastUtils.show(error?.info, this@ActivityDetailsActivity)
                dismissProgressDialog()
            }

            override fun onComplete() {
            }
        })
    }

    private fun pay(orderNo: String?) {
        mPayRepository.createPayment(PayPostBean().PayBalancePostBean(orderNo, UserSession.getUser().id), object : ObjectCallback<EmptyBean> {
            override fun onSuccess(bean: EmptyBean?) {
                ToastUtils.show("支付成功", this@ActivityDetailsActivity)
                EventBus.getDefault().post(PaySuccessEvent())
                // Success posts PaySuccessEvent for other screens and closes this one.
                finish()
            }

            override fun onError(error: ApiErrorBean?) {
                // At this point the challenge already exists but its 契约金 is unpaid; the screen
                // stays open so the message can be read.
                tvState.text = "契约金未支付"
                ToastUtils.show(error?.info, this@ActivityDetailsActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    private fun sign() {
        // No-op unless challengeCallback found an unsigned day for today.
        val detail = todayDetail ?: return
        showProgressDialog("打卡中...")
        // The result goes to challengeCallback, which redraws the rows and closes the dialog.
        mChallengeRepository.signChallenge(UserSession.getUser().id, detail.id, challengeCallback)
    }

    private fun share() {
        val bean = activityBean ?: return
        // Share content is fetched per activity, so in CHALLENGE mode the challenge's activity is
        // what gets shared.
        mShareApi.getShareByActivity(bean.id, object : ObjectCallback<ShareBean> {
            override fun onSuccess(share: ShareBean?) {
                if (share == null) return
                ShareHelper.showSharePanel(this@ActivityDetailsActivity, share.title, share.summary, share.logo, share.url, object : UMShareListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                    }

                    override fun onResult(platform: SHARE_MEDIA?) {
                        ToastUtils.show("分享成功", this@ActivityDetailsActivity)
                    }

                    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                        ToastUtils.show("分享失败：" + t?.message, this@ActivityDetailsActivity)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?) {
                    }
                })
            }

            override fun onError(error: ApiErrorBean?) {
                ToastUtils.show(error?.info, this@ActivityDetailsActivity)
            }

            override fun onComplete() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivityRepository.onDestroy()
        mChallengeRepository.onDestroy()
        mShareApi.onDestroy()
        mPayRepository.onDestroy()
    }

    companion object {
        /**
         * Values of the type extra read in onCreate; the code tests only for CHALLENGE, so any
         * other value loads an activity.
         */
        const val ACTIVITY = 0
        const val CHALLENGE = 1

        /**
         * The type that opens an activity, as against CHALLENGE.
         */
        fun getDetailType(): Int = ACTIVITY

        fun start(context: Context, type: Int, id: Int) {
            val intent = Intent(context, ActivityDetailsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
