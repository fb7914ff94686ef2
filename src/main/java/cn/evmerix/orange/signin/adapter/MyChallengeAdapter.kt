/*
 * Shows challenge results as one vertical vLayout section, with each row an ItemChallengeView
 * filled from an ActivityResultBean. The base adapter calls the onMy* hooks to create holders,
 * bind rows by position and build the section's layout helper. Tapping a row opens the details
 * screen in challenge mode with that bean's id.
 */
package cn.evmerix.orange.signin.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import cn.evmerix.base.util.AppUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.activity.ActivityResultBean
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.ui.activity.ActivityDetailsActivity
import cn.evmerix.orange.signin.view.ItemChallengeView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class MyChallengeAdapter(val mContext: Context) : BaseVLayoutAdapter<ActivityResultBean, MyChallengeAdapter.ViewHolder>() {
    companion object {
        val ACTIVITY: Int = 0
        val CHALLENGE: Int = 1
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
            ViewHolder(ItemChallengeView(mContext))

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        // Position indexes data directly, so it must lie within the data list's bounds.
        val bean = data[position]
        (holder as ViewHolder).setData(bean)
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper =
            LinearLayoutHelper().apply {
                // The 11dp gap becomes whole pixels; toInt drops any fraction.
                setDividerHeight(AppUtil.dpToPx(11F, mContext).toInt())
                setBgColor(ContextCompat.getColor(mContext, R.color.common_background))
            }

    /**
     * Every row reports view type 2, and holder creation ignores viewType, so all rows share one
     * ItemChallengeView layout.
     */
    override fun getMyItemViewType(position: Int): Int =
            2

    inner class ViewHolder(itemView: ItemChallengeView) : RecyclerView.ViewHolder(itemView) {
        private val item: ItemChallengeView = itemView

        fun setData(bean: ActivityResultBean) {
            with(bean) {
                item.setTitle(activity.name)
                item.setContent(activity.description)
                item.setImg(activity.activityListImage)
                // The same isStatus flag feeds the conduct tip here and, inverted, the bonus
                // display below.
                item.setConductTip(this.isStatus)
                item.setDate(activity.beginTime, activity.endTime)
                // the bonus is only shown once the challenge is no longer running
                item.showMoneyTip(!this.isStatus)
                if (!this.isStatus) {
                    item.setMoneyTip(this.obtainBonus)
                }
            }
            // The listener is set again on each bind, so a recycled view opens the bean it now
            // shows.
            item.setOnClickListener {
                ActivityDetailsActivity.start(mContext, ActivityDetailsActivity.CHALLENGE, bean.id)
            }
        }
    }

}
