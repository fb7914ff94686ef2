/*
 * Binds a list of strings to centred TextViews built in code, placed by vlayout's GridLayoutHelper
 * in rows of four columns.
 */
package cn.evmerix.orange.signin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import cn.evmerix.data.base.BaseVLayoutAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

/**
 * 旧首页的选项区：每个选项一格，四格一行
 */
class IndexOptionsAdapter(val mContext: Context) : BaseVLayoutAdapter<String, IndexOptionsAdapter.ViewHolder>() {

    /**
     * Rows are built in code with 24 px of top and bottom padding; no layout file is inflated.
     */
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
            ViewHolder(TextView(mContext).apply { gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) })

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).text.text = data[position]
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper = GridLayoutHelper(4)

    /**
     * Every row reports type 3, so all rows share one kind of holder.
     */
    override fun getMyItemViewType(position: Int): Int = 3

    inner class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
