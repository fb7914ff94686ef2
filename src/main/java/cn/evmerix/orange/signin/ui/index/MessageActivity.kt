/*
 * Lists system messages page by page in a RecyclerView with pull-to-refresh, wired through
 * LoadmoreBuilder to MessageAdapter. The base class drives loading: firstLoad goes through
 * initData and paging goes through loadMore. Each of these hands the repository result to a
 * callback from the base class, which fills the adapter's data.
 */
package cn.evmerix.orange.signin.ui.index

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.base.LoadmoreBuilder
import cn.evmerix.data.data.bean.CommonBean
import cn.evmerix.data.data.bean.message.MessageSystemBean
import cn.evmerix.data.data.callback.ListCallback
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.message.MessageRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.view.ItemMessageView
import kotlinx.android.synthetic.main.activity_common_problems.*

/**
 * 消息：系统消息列表，打开后全部标为已读
 */
class MessageActivity : BaseVLayoutLoadmoreActivity<MessageSystemBean>() {
    private val mMessageRepository = MessageRepository()
    private val mMessageAdapter = MessageAdapter()

    // This layout is reused only for its recyclerView and swipeRefreshLayout, which vLayoutConfig
    // picks up.
    override fun getLayoutResId(): Int = R.layout.activity_common_problems

    override fun initView() {
        getHeadView().setTitle("消息")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })
        // Both success and failure are ignored, so the list opens even if marking the messages as
        // read fails.
        mMessageRepository.updateMessageStatus(true, object : ObjectCallback<CommonBean> {
            override fun onSuccess(bean: CommonBean?) {
            }

            override fun onError(bean: ApiErrorBean?) {
            }

            override fun onComplete() {
            }
        })
    }

    override fun vLayoutConfig(): LoadmoreBuilder.Config = LoadmoreBuilder.create()
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .addOrSetListener(mMessageAdapter, true)
            .setAutoRefresh(true)
            .build()

    override fun firstLoad() {
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData() {
        // The base class supplies the page number (flag true here), the page size and an untyped
        // callback, which is cast to the message type.
        mMessageRepository.getSystemMessages(getPageNumber(true), getPageSize(), getRefreshListCallBack() as ListCallback<MessageSystemBean>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadMore() {
        // Same query as initData, but with the flag false and the load-more callback.
        mMessageRepository.getSystemMessages(getPageNumber(false), getPageSize(), getLoadMoreListCallBack() as ListCallback<MessageSystemBean>)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMessageRepository.onDestroy()
    }

    inner class MessageAdapter : BaseVLayoutAdapter<MessageSystemBean, MessageAdapter.ViewHolder>() {
        override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
                ViewHolder(ItemMessageView(this@MessageActivity))

        override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
            // data is the adapter's list from the base class, filled through the list callbacks.
            val bean = data[position]
            val item = (holder as ViewHolder).item
            item.setDate(bean.createTime)
            item.setTitle(bean.title)
            item.setContent(bean.content)
        }

        /**
         * Every row is an ItemMessageView, so one view type serves them all.
         */
        override fun getMyItemViewType(position: Int): Int = 0

        inner class ViewHolder(val item: ItemMessageView) : RecyclerView.ViewHolder(item)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageActivity::class.java))
        }
    }
}
