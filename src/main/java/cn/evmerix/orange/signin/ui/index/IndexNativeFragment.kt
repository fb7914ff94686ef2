/*
 * Shows a paged, pull-to-refresh list of countdowns under a header with buttons for countdowns and
 * messages, and mixes native express ads into the list. setFirstLoad resets the page to 0 and
 * reloads; the scroll listener moves to the next page and calls loadData. The isLoading and
 * isHasNext flags decide whether a scroll may start a request. Each page that loads appends to the
 * adapter's entities and asks the ad SDK for ads, whose views are appended to the adapter's
 * mAdViewList; a page-0 result clears both lists first. Swipe, the adapter's refresh listener, a
 * finished delete and every EventBus event all reload through setFirstLoad.
 */
package cn.evmerix.orange.signin.ui.index

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.countdown.CountDownBean
import cn.evmerix.data.data.bean.message.MessageNumberBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.CountDownApi as CountDownRepository
import cn.evmerix.data.data.repository.message.MessageRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.adapter.CountdownNativeAdapter
import cn.evmerix.orange.signin.event.CountDownCreateEvent
import cn.evmerix.orange.signin.event.CountDownUpdateEvent
import cn.evmerix.orange.signin.event.LogOutSuccessEvent
import cn.evmerix.orange.signin.event.LoginSuccessEvent
import cn.evmerix.orange.signin.ui.index.countdown.CountDownDetailActivity
import cn.evmerix.orange.signin.ui.index.countdown.CountdownActivity
import cn.evmerix.orange.signin.ui.user.LoginActivity
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.tencent.mm.opensdk.utils.Log
import kotlinx.android.synthetic.main.fragment_recycler_loadmore.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexNativeFragment : BaseHeadFragment() {

    /**
     * Zero-based page index sent to listCountDowns; the scroll listener raises it and a failed
     * request lowers it again.
     */
    private var page = 0
    val TAG = IndexNativeFragment::class.java.simpleName
    /**
     * Copied from each response; it starts true so the first scroll near the bottom can load a
     * further page.
     */
    private var isHasNext = true
    /**
     * Set when a request starts and cleared only in its onComplete, so scrolling cannot start a
     * second page request while one is running.
     */
    private var isLoading = false
    private val mCountDownRepository = CountDownRepository()
    private val mMessageRepository = MessageRepository()

    private lateinit var mCountdownAdapter: CountdownNativeAdapter

    /**
     * A new instance is stored on each successful page load; the field is first set inside
     * initNativeExpressAD.
     */
    lateinit var mADManager: com.qq.e.ads.nativ.NativeExpressAD

    companion object {
        /**
         * Divisor of the page size when asking for ads: a full page of 20 asks for 10 ads, a page
         * of 7 asks for 3 by integer division.
         */
        const val AD_INTERVAL = 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The header is added by addHead, and the view it returns is what the fragment shows.
        val rootView = inflater.inflate(R.layout.fragment_recycler_loadmore, container, false)
        return addHead(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration lets the @Subscribe handlers below reload the list. It is released in
        // onDestroyView, so a view made again registers again.
        EventBus.getDefault().register(this)

        // initRecyclerView must run before setFirstLoad, because the load callback uses the
        // lateinit mCountdownAdapter.
        initHeader()
        initView()
        initRecyclerView()
        setFirstLoad()
    }

    private fun initHeader() {
        headTitle.text = "首页"

        // Logged-in users open the countdown screen; guests are sent to login.
        headBackButton.setOnClickListener {
            if (UserSession.isLoggedIn()) {
                CountdownActivity.start(activity as Context)
            } else {
                LoginActivity.start(activity as Context)
            }
        }

        rlMessageLayout.setOnClickListener {
            if (UserSession.isLoggedIn()) {
                // The new-message tip is hidden as soon as messages are opened, without asking the
                // server; the next messageData call can show it again.
                MessageActivity.start(activity as Context)
                //消息数量
                tvNewMessageTip.visibility = View.GONE
            } else {
                LoginActivity.start(activity as Context)
            }
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        mCountdownAdapter = CountdownNativeAdapter(activity as Context)
        recyclerView.setAdapter(mCountdownAdapter)

        swipeRefreshLayout.setOnRefreshListener { setFirstLoad() }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Loads early rather than at the very end: with 40 items and item 36 the last
                // visible, 40 - 36 = 4 < 5, so page N+1 is requested.
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // 接近列表底部时加载下一页
                if (!isLoading && isHasNext && mCountdownAdapter.getItemCount() - lastVisibleItem < 5) {
                    page++
                    loadData()
                }
            }
        })
        // A long press leads to the delete flow and a tap opens the countdown's detail screen.
        mCountdownAdapter.setOnItemClickListener(object : CountdownNativeAdapter.OnItemClickListener {
            override fun onItemLongClick(bean: CountDownBean, position: Int) {
                readyDelete(bean)
            }

            override fun onItemClick(bean: CountDownBean, position: Int) {
                CountDownDetailActivity.start(activity as Context, bean)
            }

        })
        // The adapter can ask for a full reload from page 0 through this listener.
        mCountdownAdapter.mRefreshListener = (object : CountdownNativeAdapter.OnRefreshListener{
            override fun onRefresh() {
                setFirstLoad()
            }

        })
    }

    fun setFirstLoad() {
        page = 0
        loadData()

        // 非游客 加载 消息数量
        if (UserSession.isLoggedIn()) {
            messageData()
        }
    }

    private fun messageData() {
        mMessageRepository.getMessageNumbers(null, object : ObjectCallback<MessageNumberBean> {
            override fun onSuccess(bean: MessageNumberBean?) {
                // A null bean or a count of 0 hides the tip, as does an error.
                if (null != bean && bean.count > 0) {
                    tvNewMessageTip.visibility = View.VISIBLE
                } else {
                    tvNewMessageTip.visibility = View.GONE
                }
            }

            override fun onError(error: ApiErrorBean?) {
                tvNewMessageTip.visibility = View.GONE
            }

            override fun onComplete() {

            }

        })
    }

    fun loadData() {
        isLoading = true
        // Without a session the list is requested with userid -1.
        var userid = -1
        if (UserSession.isLoggedIn()) {
            userid = UserSession.getUser().id
        }
        // Pages are requested 20 at a time.
        mCountDownRepository.listCountDowns((userid), page, 20, object : ListCallback<CountDownBean> {
            override fun onSuccess(data: ListData<CountDownBean>?) {
                if (null != data) {
                    isHasNext = data.isHasNext
                    // A first page replaces rather than appends; ad views are cleared as well, so
                    // the ads come only from requests made after this reload.
                    if (page == 0) {
                        mCountdownAdapter.entities.clear()
                        mCountdownAdapter.mAdViewList.clear()
                    }
                    mCountdownAdapter.entities.addAll(data.list)
                    mCountdownAdapter.notifyDataSetChanged()

                    //添加广告
                    initNativeExpressAD(data.list.size / IndexNativeFragment.AD_INTERVAL)
                }
            }

            override fun onError(error: ApiErrorBean?) {
                // A next page that failed is asked for again at the next scroll.
                if (page > 0) {
                    page--
                }
            }

            override fun onComplete() {
                isLoading = false
                // The ?.let skips the call when the view lookup returns null, so a late callback
                // does not touch the refresh layout.
                swipeRefreshLayout?.let { swipeRefreshLayout.setRefreshing(false) }
            }
        })
    }

    private fun readyDelete(bean: CountDownBean) {

        // System countdowns get only an info dialog; others get a confirm dialog naming the
        // countdown, and only its positive button deletes.
        if (bean.isSystem) {
            AlertDialog.Builder(activity as Context)
                    .setTitle("系统倒计时无法删除")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ -> })
                    .show()
        } else {
            AlertDialog.Builder(activity as Context)
                    .setTitle("是否删除" + bean.getName() + "倒计时")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which -> delete(bean) })
                    .setNegativeButton("取消", DialogInterface.OnClickListener { _, _ -> })
                    .show()
        }
    }

    private fun delete(bean: CountDownBean) {
        // The progress dialog stays up until onComplete; on success the list is rebuilt from page
        // 0 so the deleted item drops out.
        showProgressDialog("正在删除...")
        mCountDownRepository.deleteCountDown(bean.getId(), object : ObjectCallback<EmptyBean> {
            override fun onSuccess(bean: EmptyBean?) {
                ToastUtils.show("删除成功", activity as Context)
                setFirstLoad()
            }

            override fun onError(error: ApiErrorBean?) {
                var info = " "
                if (null != error) {
                    // A missing error or message falls back to a single space, so the toast is
                    // always shown with some text.
                    info = error.info ?: " "
                }
                ToastUtils.show(info, activity as Context)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated; the adapter's countdowns are stopped
        // along with the view that shows them.
        EventBus.getDefault().unregister(this)
        mCountdownAdapter.stopCountDowns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repositories are fields created once per fragment instance, so they are released in
        // onDestroy and not with the view.
        mCountDownRepository.onDestroy()
        mMessageRepository.onDestroy()
    }

    /**
     * These four handlers run on the main thread and each reloads from page 0; after login or
     * logout the next request uses the new user id and the message tip is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CountDownUpdateEvent) {
        setFirstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CountDownCreateEvent) {
        setFirstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        setFirstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        setFirstLoad()
    }


    private fun initNativeExpressAD(adCount: Int) {
        val adSize = com.qq.e.ads.nativ.ADSize(com.qq.e.ads.nativ.ADSize.FULL_WIDTH, com.qq.e.ads.nativ.ADSize.AUTO_HEIGHT)
        // Each call builds a new ad manager with its own listener; loaded views are appended to
        // the adapter's ad list, and where they appear in the list is up to the adapter.
        mADManager = com.qq.e.ads.nativ.NativeExpressAD(activity, adSize, "YOUR_APP_ID", "YOUR_POSITION_ID", object : NativeExpressAD.NativeExpressADListener {
            override fun onNoAD(adError: AdError?) {
                Log.i(TAG, java.lang.String.format("onNoAD, error code: %d, error msg: %s",
                        adError?.getErrorCode(), adError?.getErrorMsg()))
            }

            override fun onADLoaded(list: List<NativeExpressADView>?) {
                Log.i(TAG, "onADLoaded: " + if (list == null) null else list.size)
                // A null list leaves the adapter unchanged; otherwise the new views are added and
                // the whole list is redrawn.
                if (list != null) {
                    mCountdownAdapter.mAdViewList.addAll(list)
                    mCountdownAdapter.notifyDataSetChanged()
                }
            }

            override fun onRenderFail(view: NativeExpressADView?) {
                Log.i(TAG, "onRenderFail: " + view)
            }

            // A successful render needs no action here; the view was already added when it loaded.
            override fun onRenderSuccess(view: NativeExpressADView?) {
            }

            override fun onADExposure(view: NativeExpressADView?) {
                Log.i(TAG, "onADExposure: " + view)
            }

            override fun onADClicked(view: NativeExpressADView?) {
                Log.i(TAG, "onADClicked: " + view)
            }

            override fun onADClosed(view: NativeExpressADView?) {
                Log.i(TAG, "onADClosed: " + view)
            }

            override fun onADLeftApplication(view: NativeExpressADView?) {
                Log.i(TAG, "onADLeftApplication: " + view)
            }

            override fun onADOpenOverlay(view: NativeExpressADView?) {
                Log.i(TAG, "onADOpenOverlay: " + view)
            }

            override fun onADCloseOverlay(view: NativeExpressADView?) {
                Log.i(TAG, "onADCloseOverlay")
            }
        })
        // Asks for adCount ads, the number worked out from the page size in loadData.
        mADManager.loadAD(adCount)


    }

    fun initView() {
    }

}
