/*
 * Shows the logged-in user's challenges in a pull-to-refresh, paged list, with a banner ad above
 * it. The base load-more fragment drives the list: firstLoad fetches the first page, and loadMore
 * fetches later pages. Both pass the base class's refresh or load-more callback to the challenge
 * repository. Whether the user is logged in decides between fetching and showing the not-logged-in
 * layout. Login, logout and payment events re-run firstLoad. The EventBus registration made in
 * initView is undone in onDestroyView, which also destroys the banner and the repository.
 */
package cn.evmerix.orange.signin.ui.challenge

import android.content.Context
import android.view.View
import cn.evmerix.data.base.LoadmoreBuilder as BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.activity.ActivityResultBean
import cn.evmerix.data.data.callback.ListCallback as DataListCallBack
import cn.evmerix.data.data.challenge.ChallengeApi as ChallengeRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.pay.event.PaySuccessEvent
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.adapter.MyChallengeAdapter
import cn.evmerix.orange.signin.event.LogOutSuccessEvent
import cn.evmerix.orange.signin.event.LoginSuccessEvent
import cn.evmerix.orange.signin.ui.MainActivity
import cn.evmerix.orange.signin.ui.user.LoginActivity
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.comm.util.AdError
import com.tencent.mm.opensdk.utils.Log
import kotlinx.android.synthetic.main.fragment_my_challenge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的挑战
 *
 */
class MyChallengeFragment : BaseVLayoutLoadmoreFragment<ActivityResultBean>() {
    var mMyChallengeAdapter: MyChallengeAdapter? = null
    var adBanner: BannerView? = null

    var mChallengeRepository: ChallengeRepository = ChallengeRepository()

    override fun getLayoutResId() = R.layout.fragment_my_challenge

    override fun initView() {
        EventBus.getDefault().register(this)

        initHead()
        initBannerAd(false)

        // vLayoutConfig passes this adapter to the builder, so it is still null there if
        // vLayoutConfig runs before initView.
        mMyChallengeAdapter = MyChallengeAdapter(activity as Context)

        tvLogin.setOnClickListener { LoginActivity.start(activity as Context) }
        tvJoin.setOnClickListener {
            (activity as MainActivity).jumpToActivityPage()
        }
    }

    fun initHead() {
        getHeadView().setTitle("我的挑战")
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.Config {
        return BaseVLayoutConfigBuilder.create()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .setAutoRefresh(false)
                .addOrSetListener(mMyChallengeAdapter, true)
                .setDataListener(object : DataListCallBack<ActivityResultBean> {
                    override fun onSuccess(data: ListData<ActivityResultBean>?) {
                        // The no-data layout shows only when a response has number 0 and an empty
                        // or null list. For example, number 0 with 0 items shows it, while number
                        // 2 with 0 items hides it.
                        if (data != null && data.number == 0) {
                            if ((data.list?.size ?: 0) == 0)
                                layoutNoData?.visibility = View.VISIBLE
                            else
                                layoutNoData?.visibility = View.GONE
                        } else {
                            layoutNoData?.visibility = View.GONE
                        }
                    }

                    override fun onError(bean: ApiErrorBean?) {
                    }

                    override fun onComplete() {
                    }
                })
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        if (UserSession.isLoggedIn()) {
            layoutNotLogin?.visibility = View.GONE

            // getPageNumber(true) asks for the page used on refresh. Results go through the base
            // refresh callback, which is cast to the repository's callback type.
            mChallengeRepository.getChallenges(UserSession.getUser().id, "",
                    getPageNumber(true), getPageSize(), getRefreshListCallBack() as DataListCallBack<ActivityResultBean>)
        } else {
            // Clears the rows held by the adapter so a logged-out user sees no list. Refreshing is
            // stopped because the event handlers turn it on before calling here.
            mMyChallengeAdapter?.getData()?.clear()
            mMyChallengeAdapter?.notifyDataSetChanged()

            swipeRefreshLayout?.isRefreshing = false

            layoutNotLogin?.visibility = View.VISIBLE
            layoutNoData?.visibility = View.GONE
        }
    }

    override fun loadMore() {
        if (UserSession.isLoggedIn()) {
            layoutNotLogin?.visibility = View.GONE

            // getPageNumber(false) asks for the next page. Results go through the load-more
            // callback.
            mChallengeRepository.getChallenges(UserSession.getUser().id, "",
                    getPageNumber(false), getPageSize(), getLoadMoreListCallBack() as DataListCallBack<ActivityResultBean>)
        } else {
            // Unlike firstLoad, this leaves existing rows in place. finishLoadMore ends the
            // load-more state, since no request is made that would end it.
            mMyChallengeAdapter?.notifyDataSetChanged()

            swipeRefreshLayout?.isRefreshing = false
            getLoadMoreHelper().finishLoadMore()

            layoutNotLogin?.visibility = View.VISIBLE
            layoutNoData?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        // Shows the refresh spinner while firstLoad reloads. If the user is now logged out,
        // firstLoad turns it off again at once.
        swipeRefreshLayout?.isRefreshing = true
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        swipeRefreshLayout?.isRefreshing = true
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessEvent) {
        // A payment reloads the first page so the list reflects what was paid.
        swipeRefreshLayout?.isRefreshing = true
        firstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        closeAdBanner()
        mChallengeRepository.onDestroy()
        // Unregisters to match the register call in initView. Without it, events would reach this
        // fragment after its views are gone.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 初始化AD广告
     */
    fun initBannerAd(isActivity: Boolean) {
        // isActivity picks which position id the banner uses. In this class it is only called with
        // false.
        adBanner = BannerView(activity, ADSize.BANNER, "YOUR_GDT_APP_ID", if (isActivity) "YOUR_ACTIVITY_BANNER_POS_ID" else "YOUR_MY_CHALLENGE_BANNER_POS_ID")
        //在banner加载之前设置刷新频率
        adBanner?.setRefresh(30)
        adBanner?.setADListener(object : AbstractBannerADListener() {
            override fun onNoAD(adError: AdError?) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + adError?.errorCode)
            }

            // The close button is wired up and shown only after an ad is received, so it stays in
            // its layout state when no ad loads.
            override fun onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive")
                close_ad.setOnClickListener {                          //关闭广告点击
                    closeAdBanner()
                }
                close_ad.visibility = View.VISIBLE
            }
        })
        adBanner?.loadAD()
        // Index 0 puts the banner before any other children of adContainer.
        adContainer.addView(adBanner, 0)
    }

    fun closeAdBanner() {
        adContainer.removeAllViews()
        // Destroying and nulling the banner means a second call only clears the container again.
        if (adBanner != null) {
            adBanner?.destroy()
            adBanner = null
        }
    }
}
