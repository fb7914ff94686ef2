/*
 * Shows the signed-in user's money flow entries, filtered by a revenue direction, as a paged
 * refresh list inside a host screen. getInstance stores the filter in the arguments, and initView
 * reads it back and builds the adapter. vLayoutConfig then wires the adapter, the list views and a
 * data listener that switches between the empty layout and the list. initData and loadMore query
 * the account API with the filter, the "user" type and the current user id, sending results to the
 * base refresh or load-more callback. The API object is released in onDestroy.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.app.Activity
import android.os.Bundle
import android.view.View
import cn.evmerix.data.base.LoadmoreBuilder as BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.account.MoneyBean
import cn.evmerix.data.data.callback.ListCallback as DataListCallBack
import cn.evmerix.data.data.api.account.AccountApi as CashAccountRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.adapter.TradingListAdapter
import kotlinx.android.synthetic.main.fragment_trading_list.*

/**
 * 交易明细的 frament
 */

class TradingListFragment : BaseVLayoutLoadmoreFragment<MoneyBean>() {

    var mTradingListAdapter: TradingListAdapter? = null
    private var mRevenue: String? = null

    val mCashAccountRepository: CashAccountRepository = CashAccountRepository()

    override fun getLayoutResId(): Int = R.layout.fragment_trading_list

    override fun hasHead() = false

    override fun initView() {
        // A missing bundle or key gives an empty string, so the filter passed to the API is never
        // null.
        mRevenue = arguments?.getString("revenue") ?: ""
        initListener()

        //支付类表
        mTradingListAdapter = TradingListAdapter(activity as Activity)
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.Config = BaseVLayoutConfigBuilder.create()
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .addOrSetListener(mTradingListAdapter, true)
            .setDataListener(object : DataListCallBack<MoneyBean> {
                override fun onSuccess(data: ListData<MoneyBean>?) {

                    // For example, a page with zero items shows rlEmptyLayout and hides the list,
                    // and any non-empty result reverses that.
                    if (data == null || data.list.size == 0) {

                        rlEmptyLayout.visibility = View.VISIBLE

                        swipeRefreshLayout.visibility = View.GONE
                    } else {
                        rlEmptyLayout.visibility = View.GONE

                        swipeRefreshLayout.visibility = View.VISIBLE
                    }
                }

                // Errors and completion leave the current visibility unchanged.
                override fun onError(bean: ApiErrorBean?) {
                }

                override fun onComplete() {
                }

            })

            .build()

    override fun firstLoad() {
        initData()
    }

    override fun initData() {
        // The id is read on each request rather than cached, so every page uses the session's
        // current user.
        val userId = UserSession.getUser().id
        mCashAccountRepository.listMoneyFlows(mRevenue, "user", userId, getPageNumber(true), getPageSize(), getRefreshListCallBack() as DataListCallBack<MoneyBean>)
    }

    override fun loadMore() {
        val userId = UserSession.getUser().id
        mCashAccountRepository.listMoneyFlows(mRevenue, "user", userId, getPageNumber(false), getPageSize(), getLoadMoreListCallBack() as DataListCallBack<MoneyBean>)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCashAccountRepository.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initListener() {

    }

    companion object {
        //来源为收入的 id
        val INCOME_REVENUE = "In"
        //来源为支出的 id
        val SPENDING_REVENUE = "Out"
        //全部类型
        val ALL_REVENUE = ""

        /**
         * Pass INCOME_REVENUE, SPENDING_REVENUE or ALL_REVENUE; initView reads the value back
         * under the same "revenue" key.
         */
        fun getInstance(revenue: String): TradingListFragment {
            val fragment = TradingListFragment()
            val bundle = Bundle()
            bundle.putString("revenue", revenue)
            fragment.arguments = bundle

            return fragment
        }
    }

}
