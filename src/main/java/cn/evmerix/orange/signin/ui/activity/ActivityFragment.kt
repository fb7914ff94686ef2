/*
 * Shows a paged list of open activities under a banner carousel and an ad banner. initView sets
 * the title, starts the ad and creates both adapters. vLayoutConfig then hands those adapters to
 * the base class's list setup. firstLoad fetches the banners and the first page of activities, and
 * loadMore fetches later pages through the base class's page counter and callbacks. onDestroyView
 * removes the ad and releases both repositories.
 */
package cn.evmerix.orange.signin.ui.activity

import android.content.Context
import android.view.View
import cn.evmerix.base.WebActivity
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.base.LoadmoreBuilder as BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.activity.ActivityBean
import cn.evmerix.data.data.bean.activity.ActivityResultBean
import cn.evmerix.data.data.bean.banner.BannerBean
import cn.evmerix.data.data.callback.ListCallback as DataListCallBack
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.activity.ActivityApi as ActivityRepository
import cn.evmerix.data.data.repository.banner.BannerApi as BannerRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.adapter.BannerAdapter
import cn.evmerix.orange.signin.adapter.MyActivityAdapter
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.comm.util.AdError
import com.tencent.mm.opensdk.utils.Log
import kotlinx.android.synthetic.main.fragment_activity.*

class ActivityFragment : BaseVLayoutLoadmoreFragment<ActivityResultBean>() {
    private var mBannerAdapter: BannerAdapter? = null
    private var mMyActivityAdapter: MyActivityAdapter? = null
    // Holds the current ad view, or null once closeAdBanner has run.
    var adBanner: BannerView? = null

    // vLayoutConfig reads both adapters, so they are still null there if it runs before this
    // method.
    override fun initView() {
        initHead()
        initBannerAd(true)
        mBannerAdapter = BannerAdapter(activity as Context)
        mMyActivityAdapter = MyActivityAdapter(activity as Context)
        mBannerAdapter?.setOnBannerItemClickListener(object : BannerAdapter.OnBannerItemClickListener {
            override fun onItemClick(bannerBean: BannerBean) {
                val activityId = bannerBean.jumpActivityDetail()
                // An id of -1 means the banner points at no activity. A banner with a non-null web
                // target then opens that page, and any other banner ignores the tap.
                if (activityId != -1) {
                    jumpToActivityDetail(activityId)
                } else if (bannerBean.jumpWebView() != null) {
                    WebActivity.start(activity, bannerBean.jumpWebView())
                }
            }
        })

    }

    fun initHead() {
        getHeadView().setTitle("活动")
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.Config {
        return BaseVLayoutConfigBuilder.create()
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .setAutoRefresh(true)
                .addListener(mBannerAdapter)
                .addOrSetListener(mMyActivityAdapter, true)
                .build()
    }

    override fun firstLoad() {
        initBannerData()
        initData()
    }

    private var mActivityRepository = ActivityRepository()
    private val mBannerRepository = BannerRepository()
    private fun initBannerData(){
        mBannerRepository.getBanners(object : DataListCallBack<BannerBean>{
            override fun onSuccess(data: ListData<BannerBean>?) {
                // The banner adapter takes a list of lists, so the whole banner list goes in as
                // one element. A null response or list gives an empty outer list.
                val listData = ArrayList<List<BannerBean>>()
                if (data!=null&&data.list!=null) {
                    listData.add(data.list!!)
                }
                mBannerAdapter?.setData(listData)
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtils.show(bean?.info.toString(),activity)
            }

            override fun onComplete() {
            }
        })
    }

    override fun initData() {
        // Passing true asks the base class for the refresh page number, so refresh restarts
        // paging. loadMore passes false to get the next page instead.
        mActivityRepository.getOpenActivities(getPageNumber(true), getPageSize(), getRefreshListCallBack() as DataListCallBack<ActivityBean>)
    }

    override fun loadMore() {
        mActivityRepository.getOpenActivities(getPageNumber(false), getPageSize(), getLoadMoreListCallBack() as DataListCallBack<ActivityBean>)
    }

    private fun jumpToActivityDetail(activityId: Int) {
        mActivityRepository.getActivity(activityId, object : ObjectCallback<ActivityBean> {
            override fun onSuccess(bean: ActivityBean?) {
                // The activity is fetched again before opening, so a tap on an unavailable or
                // missing activity shows a toast instead of its details.
                if (bean != null && bean.isActivityStatus()) {
                    ActivityDetailsActivity.start(activity as Context, ActivityDetailsActivity.getDetailType(), activityId)
                } else {
                    ToastUtils.show("该活动已下架",activity)
                }
            }

            override fun onError(bean: ApiErrorBean?) {
                ToastUtils.show(bean?.info,activity)
            }

            override fun onComplete() {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the ad view and destroys the ad before the repositories are released.
        closeAdBanner()
        mActivityRepository.onDestroy()
        mBannerRepository.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_activity
    }

    // isActivity only chooses which placement id the ad uses. This class only calls it with true.
    fun initBannerAd(isActivity: Boolean) {
        // 1. 创建广告，加入容器
        // 2. 设置广告的刷新时间，以及关闭窗口事件，并将BannerView加入到当前容器中
        if (isActivity) {
            //活动
            adBanner =
                    BannerView(activity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_ACTIVITY_POS_ID") //根据AppId和PosId来创建广告
        } else {
            adBanner =
                    BannerView(activity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_RECOMMEND_POS_ID") //根据AppId和PosId来创建广告
        }
        // 设置广告轮播时间
        adBanner?.setRefresh(30)
        adBanner?.setADListener(object : AbstractBannerADListener() {
            override fun onNoAD(error: AdError?) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + error?.errorCode)
            }
            override fun onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive")
                // The close button is wired up and made visible only after an ad is received, so
                // it stays hidden when no ad loads.
                close_ad.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        closeAdBanner()
                    }
                })
                close_ad.setVisibility(View.VISIBLE)
            }
        })
        adBanner?.loadAD()
        // Index 0 places the ad before any other children already in the container.
        adContainer.addView(adBanner, 0)
    }

    fun closeAdBanner() {
        adContainer.removeAllViews()
        // The null check stops a second call from destroying the ad again. For example, tapping
        // close and then leaving the view both call this method.
        if (adBanner != null) {
            adBanner!!.destroy()
            adBanner = null
        }
    }
}
