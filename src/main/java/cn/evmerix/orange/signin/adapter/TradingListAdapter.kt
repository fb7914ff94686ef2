/*
 * Binds MoneyBean transactions to ItemTradingView rows, and picks the income or the expense
 * display from the revenue field.
 */
package cn.evmerix.orange.signin.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.account.MoneyBean
import cn.evmerix.orange.signin.view.ItemTradingView

/**
 * 交易明细列表：日期、类型名称和金额（收入 "+" 蓝色，支出黑色）
 */
class TradingListAdapter(val mActivity: Activity) : BaseVLayoutAdapter<MoneyBean, TradingListAdapter.ViewHolder>() {

    /**
     * Rows are built in code, with the activity as their context.
     */
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
            ViewHolder(ItemTradingView(mActivity))

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(data[position])
    }

    override fun getMyItemViewType(position: Int): Int = 0

    inner class ViewHolder(itemView: ItemTradingView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemTradingView = itemView

        fun setData(bean: MoneyBean) {
            item.setDate(bean.createTime)
            item.setTitle(bean.type)
            // An exact, case-sensitive match: only "In" counts as income, and any other value,
            // null included, is shown as an outgoing amount.
            if (bean.revenue == "In") {
                item.setInMoney(bean.amount)
            } else {
                item.setOutMoney(bean.amount)
            }
        }
    }
}
