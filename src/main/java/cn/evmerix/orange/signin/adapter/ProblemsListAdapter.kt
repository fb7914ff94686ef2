/*
 * Binds ProtocolBean items, not ProblemBean, to ItemProblemView rows, showing each bean's title
 * and content.
 */
package cn.evmerix.orange.signin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.protocol.ProtocolBean
import cn.evmerix.orange.signin.view.ItemProblemView

/**
 * 常见问题列表：每行一个问题的标题和回答
 */
class ProblemsListAdapter(val mContext: Context) : BaseVLayoutAdapter<ProtocolBean, ProblemsListAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
            ViewHolder(ItemProblemView(mContext))

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(data[position])
    }

    override fun getMyItemViewType(position: Int): Int = 0

    inner class ViewHolder(itemView: ItemProblemView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemProblemView = itemView

        /**
         * Title and content are passed as they are; any formatting is left to ItemProblemView.
         */
        fun setData(bean: ProtocolBean) {
            item.setTitle(bean.title)
            item.setContent(bean.content)
        }
    }
}
