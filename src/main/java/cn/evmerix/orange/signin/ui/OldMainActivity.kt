package cn.evmerix.orange.signin.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.base.WebActivity
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.event.TokenOverdueEvent
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.base.LoadmoreBuilder as BaseVLayoutConfigBuilder
import cn.evmerix.data.data.activity.ActivityApi as ActivityRepository
import cn.evmerix.data.data.repository.banner.BannerApi as BannerRepository
import cn.evmerix.data.data.bean.activity.ActivityBean
import cn.evmerix.data.data.bean.activity.ActivityResultBean
import cn.evmerix.data.data.bean.banner.BannerBean
import cn.evmerix.data.data.bean.message.MessageNumberBean
import cn.evmerix.data.data.callback.ListCallback as DataListCallBack
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.message.MessageRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.adapter.BannerAdapter
import cn.evmerix.orange.signin.adapter.IndexOptionsAdapter
import cn.evmerix.orange.signin.adapter.MyActivityAdapter
import cn.evmerix.orange.signin.event.CountDownTickEvent
import cn.evmerix.orange.signin.ui.activity.ActivityDetailsActivity
import cn.evmerix.orange.signin.ui.index.MessageActivity
import cn.evmerix.orange.signin.ui.user.LoginActivity
import cn.jpush.android.api.JPushInterface
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.comm.util.AdError
import com.tencent.mm.opensdk.utils.Log
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home screen that shows a banner, an options section and a paged activity list, plus the message
 * tip, an optional ad banner and double-press-to-exit.
 */
class OldMainActivity : BaseVLayoutLoadmoreActivity<ActivityResultBean>() {
    companion object {
        public fun start(context: Context) {
            context.startActivity(Intent(context, OldMainActivity::class.java))
        }
    }

    // 返回键连击判断
    private var lastBackPressTime: Long = 0L

    // region Adapter
    private var bannerAdapter: BannerAdapter? = null
    private var indexOptionsAdapter: IndexOptionsAdapter? = null
    private var myActivityAdapter: MyActivityAdapter? = null
    // endregion Adapter

    var mActivityRepository = ActivityRepository()
    private val mBannerRepository = BannerRepository()

    // ad
    var adBanner: BannerView? = null
    @Suppress("PropertyName")
    val mMessageRepository = MessageRepository()

    override fun initView() {
        // Registered here and unregistered in onDestroy, so TokenOverdueEvent reaches this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this)
        initPermissions()
        initHead()
        bannerAdapter = BannerAdapter(this)
        indexOptionsAdapter = IndexOptionsAdapter(this)
        myActivityAdapter = MyActivityAdapter(this)
        bannerAdapter?.setOnBannerItemClickListener(object : BannerAdapter.OnBannerItemClickListener {
            override fun onItemClick(bannerBean: BannerBean) {
                val activityId: Int = bannerBean.jumpActivityDetail()
                // -1 means the banner has no activity target, so the web link is tried instead.
                // With neither, the click does nothing.
                if (activityId != -1) {
                    jumpToActivityDetail(activityId)
                } else {
                    val webUrl: String? = bannerBean.jumpWebView()
                    if (webUrl != null) {
                        WebActivity.start(this@OldMainActivity, webUrl)
                    }
                }
            }
        })
    }

    fun initHead() {
        findViewById<TextView>(R.id.headTitle).text = "首页"
        findViewById<RelativeLayout>(R.id.rlMessageLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (UserSession.isLoggedIn()) {
                    MessageActivity.start(this@OldMainActivity)
                    // The tip is hidden as soon as messages are opened, without waiting for a new
                    // count.
                    val tvNewMessageTip = findViewById<TextView>(R.id.tvNewMessageTip)
                    tvNewMessageTip.visibility = View.GONE
                } else {
                    LoginActivity.start(this@OldMainActivity)
                }
            }
        })
    }

    /**
     * The adapter references are read when this runs, so it must run after initView has created
     * them. Otherwise null is passed.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.Config =
            BaseVLayoutConfigBuilder.create()
                    .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                    .setRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                    .addListener(bannerAdapter)
                    .addListener(indexOptionsAdapter)
                    .addOrSetListener(myActivityAdapter, true)
                    .setAutoRefresh(false)
                    .build()

    private fun loadBanner() {
        mBannerRepository.getBanners(object : DataListCallBack<BannerBean> {
            override fun onSuccess(result: ListData<BannerBean>?) {
                val dataList: ArrayList<List<BannerBean>> = arrayListOf()
                if (result != null && result.list != null) {
                    // The whole banner list is added as one element, so the adapter gets a
                    // one-item list. A null result gives an empty list, which clears the banners.
                    dataList.add(result.list)
                }
                bannerAdapter?.data = dataList
            }

            override fun onError(apiBean: ApiErrorBean?) {
                ToastUtils.show(apiBean?.info.toString(), this@OldMainActivity)
            }

            override fun onComplete() {
            }
        })
    }

    public fun messageData() {
        mMessageRepository.getMessageNumbers(null, object : ObjectCallback<MessageNumberBean> {
            override fun onSuccess(result: MessageNumberBean?) {
                // A null result or a count of 0 hides the tip, and so does an error.
                if (result != null && result.count > 0) {
                    val tvNewMessageTip = findViewById<TextView>(R.id.tvNewMessageTip)
                    tvNewMessageTip.visibility = View.VISIBLE
                } else {
                    val tvNewMessageTip = findViewById<TextView>(R.id.tvNewMessageTip)
                    tvNewMessageTip.visibility = View.GONE
                }
            }

            override fun onError(apiBean: ApiErrorBean?) {
                val tvNewMessageTip = findViewById<TextView>(R.id.tvNewMessageTip)
                tvNewMessageTip.visibility = View.GONE
            }

            override fun onComplete() {
            }
        })
    }

    override fun initData() {
        // The options section starts with an empty list.
        indexOptionsAdapter?.data = arrayListOf()
        firstLoad()
    }

    @Suppress("UNCHECKED_CAST")
    override fun firstLoad() {
        loadBanner()

        // The count is only fetched for a logged-in user. Otherwise the tip keeps its current
        // visibility.
        if (UserSession.isLoggedIn()) {
            messageData()
        }

        // getPageNumber(true) is the refresh page and getPageNumber(false) the next page. The
        // callback cast is unchecked because generic types are erased at runtime.
        mActivityRepository.getActivities(true, true, getPageNumber(true), getPageSize(), getRefreshListCallBack() as DataListCallBack<ActivityBean>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadMore() {
        mActivityRepository.getActivities(true, true, getPageNumber(false), getPageSize(), getLoadMoreListCallBack() as DataListCallBack<ActivityBean>)
    }

    private fun jumpToActivityDetail(detailId: Int) {
        mActivityRepository.getActivity(detailId, object : ObjectCallback<ActivityBean> {
            override fun onSuccess(bean: ActivityBean?) {
                if (bean == null || !bean.isActivityStatus) {
                    ToastUtils.show("该活动已下架", this@OldMainActivity)
                } else {
                    ActivityDetailsActivity.start(this@OldMainActivity, ActivityDetailsActivity.getDetailType(), detailId)
                }
            }

            override fun onError(apiBean: ApiErrorBean?) {
                ToastUtils.show(apiBean?.info, this@OldMainActivity)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * PermissionHandler's callbacks are empty, so granting or denying does not change this screen.
     */
    private var permissionListener: PermissionListener = PermissionHandler()

    private fun initPermissions() {
        // Runs on every initView, so the check repeats each time the screen is created.
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setGotoSettingButton(true)
                .setGotoSettingButtonText("去设置")
                .setDeniedCloseButtonText("取消")
                .setRationaleMessage("使用应用需要授权以下权限")
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .check()
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TokenOverdueEvent) {
        // 这里用于取消推送账号绑定，第一个参数是 Context
        // 第二个参数是操作序列号（Sequence Number）
        JPushInterface.deleteAlias(this, UserSession.getUser().id)

        UserSession.clear()
        // Posted only after the session is cleared, so subscribers see the logged-out state.
        EventBus.getDefault().post(CountDownTickEvent())
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Exits only on a second press within 2000 ms. A value of 0 means no earlier press. A
        // press at 10000 then 11500 exits, because 1500 <= 2000. A press at 12500 instead shows
        // the toast and restarts the window.
        if (lastBackPressTime != 0L && currentTime - lastBackPressTime <= 2000) {
            super.onBackPressed()
        } else {
            ToastUtils.show("再按一次返回键退出" + resources.getString(R.string.app_name), this)
            lastBackPressTime = currentTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Works even when initBannerAd never ran, because adBanner stays null.
        closeAdBanner()

        mActivityRepository.onDestroy()
        mBannerRepository.onDestroy()
        EventBus.getDefault().unregister(this)
        mMessageRepository.onDestroy()
    }

    // banner 广告
    fun initBannerAd() {
        adBanner = BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID")
        adBanner?.setRefresh(30)
        adBanner?.setADListener(object : AbstractBannerADListener() {
            override fun onNoAD(error: AdError?) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + error?.errorCode)
            }

            override fun onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive")
                // The close button is wired and shown only after an ad is received.
                findViewById<ImageView>(R.id.close_ad).setOnClickListener(View.OnClickListener {
                    closeAdBanner()
                })
                findViewById<ImageView>(R.id.close_ad).visibility = View.VISIBLE
            }
        })
        adBanner?.loadAD()
        // Index 0 puts the banner first among the container's children, so children added later
        // draw above it.
        findViewById<RelativeLayout>(R.id.adContainer).addView(adBanner, 0)
    }

    fun closeAdBanner() {
        // Removes every child of the container, not only the banner. Nulling adBanner makes
        // repeated calls skip destroy.
        findViewById<RelativeLayout>(R.id.adContainer).removeAllViews()
        if (adBanner != null) {
            adBanner?.destroy()
            adBanner = null
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.old_activity_main
    }
}
