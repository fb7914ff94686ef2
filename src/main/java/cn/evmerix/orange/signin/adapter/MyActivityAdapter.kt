/*
 * Shows ActivityBean items as ItemChallengeView rows in a vlayout linear section. Tapping a row
 * opens ActivityDetailsActivity with the type from getDetailType and that activity's id.
 */
package cn.evmerix.orange.signin.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.base.util.AppUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.activity.ActivityBean
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.ui.activity.ActivityDetailsActivity
import cn.evmerix.orange.signin.view.ItemChallengeView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * 活动列表：名称、介绍、图片和参与人数，点击打开活动详情
 */
class MyActivityAdapter(val mContext: Context) : BaseVLayoutAdapter<ActivityBean, MyActivityAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
            ViewHolder(ItemChallengeView(mContext))

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(data[position])
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper =
            LinearLayoutHelper().apply {
                // The 11 dp gap between rows is converted to pixels, and the section's background
                // colour is set alongside it.
                setDividerHeight(AppUtil.dpToPx(11F, mContext).toInt())
                setBgColor(ContextCompat.getColor(mContext, R.color.common_background))
            }

    override fun getMyItemViewType(position: Int): Int = 1

    inner class ViewHolder(itemView: ItemChallengeView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemChallengeView = itemView

        fun setData(bean: ActivityBean) {
            item.setTitle(bean.name)
            item.setContent(bean.description)
            item.setImg(bean.activityListImage)
            item.setNum(bean.joinCount)
            // The listener is replaced on every bind, so a recycled row opens the activity it
            // shows now, not the one it showed before.
            item.setOnClickListener {
                ActivityDetailsActivity.start(mContext, ActivityDetailsActivity.getDetailType(), bean.id)
            }
        }
    }
}
