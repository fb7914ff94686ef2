/*
 * Shows the common-problems list as a paged, pull-to-refresh screen driven by the base load-more
 * activity. initView reads the launch extra, sets the header and builds the adapter, then
 * vLayoutConfig wires that adapter to the recycler view and refresh layout. firstLoad and loadMore
 * request pages of the "common_problem" protocol category from the repository, sending refresh and
 * load-more results to separate base callbacks. The repository is released in onDestroy.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.base.LoadmoreBuilder as BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.protocol.ProtocolBean
import cn.evmerix.data.data.callback.ListCallback as DataListCallBack
import cn.evmerix.data.data.repository.protocol.ProtocolRepository
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.adapter.ProblemsListAdapter
import kotlinx.android.synthetic.main.activity_common_problems.*

/**
 * 常见问题的界面
 */
class CommonProblemsActivity : BaseVLayoutLoadmoreActivity<ProtocolBean>() {
    var mProblemsListAdapter: ProblemsListAdapter? = null
    var type: Int = 1
    var mProtocolRepository: ProtocolRepository = ProtocolRepository()

    override fun getLayoutResId(): Int = R.layout.activity_common_problems

    override fun initView() {
        // Defaults to 1 when the extra is absent; start puts no extras, so launches through it
        // keep 1.
        type = intent.getIntExtra("type", 1)

        initHead()
        mProblemsListAdapter = ProblemsListAdapter(this)
    }

    fun initHead() {
        getHeadView().setTitle("常见问题")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })
    }

    // Registers the adapter built in initView, so initView must run first or a null adapter is
    // passed in.
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.Config = BaseVLayoutConfigBuilder.create()
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .addOrSetListener(mProblemsListAdapter, true)
            .setAutoRefresh(true)
            .build()

    override fun firstLoad() {
        initData()
    }

    override fun initData() {
        // true asks for the refresh page number and pairs with the refresh callback, while
        // loadMore passes false and uses the load-more callback.
        val page = getPageNumber(true)
        val pageSize = getPageSize()
        mProtocolRepository.getProtocols("common_problem", page, pageSize, getRefreshListCallBack() as DataListCallBack<ProtocolBean>)
    }

    override fun loadMore() {
        val page = getPageNumber(false)
        val pageSize = getPageSize()
        mProtocolRepository.getProtocols("common_problem", page, pageSize, getLoadMoreListCallBack() as DataListCallBack<ProtocolBean>)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super so the repository is torn down together with the screen.
        mProtocolRepository.onDestroy()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, CommonProblemsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
