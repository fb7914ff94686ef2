/*
 * Shows countdown entries in a RecyclerView and puts a native express ad in every third row.
 * getItemViewType picks the row kind from the position. Ad rows take a view from mAdViewList
 * through getAdIndex, and entry rows take a bean from entities through
 * getRealCountdownViewPosition. Each entry holder runs its own CountDownTimer, which is cancelled
 * on rebind or by stopCountDowns, and when it finishes it calls mRefreshListener.
 */
package cn.evmerix.orange.signin.adapter

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.base.util.StringUtils
import cn.evmerix.data.data.bean.countdown.CountDownBean
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.view.ItemCountdownView
import com.qq.e.ads.nativ.NativeExpressADView

/**
 * 倒数日RecyclerView的adapter
 */
class CountdownNativeAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    val TYPE_NORMAL = 0
    val TYPE_AD = 1

    /**
     * Indexed by getAdIndex; if there are fewer views than ad slots, the extra slots stay empty.
     */
    var mAdViewList = ArrayList<NativeExpressADView>()

    var mRefreshListener: OnRefreshListener? = null

    var entities = ArrayList<CountDownBean>()

    var listener: OnItemClickListener? = null

    // Every countdown holder made, so that their timers stop when the list goes away
    private val mHolders = ArrayList<ViewHolder>()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * 判断是否是广告位
     * @param position item的下标
     * @return 是广告位返回true 否则返回false
     */
    private fun isAdPosition(position: Int): Boolean {
        // Positions 2, 5, 8 and so on are ads, since position + 1 is then a multiple of 3.
        return (position + 1) % 3 == 0
    }

    /**
     * 根据position 拿到对应list中的广告位
     * @param position item的下标
     * @return 广告位的下标
     */
    private fun getAdIndex(position: Int): Int {
        // Counts the ad slots up to this position, so position 2 gives 0 and position 5 gives 1.
        return (position + 1) / 3 - 1
    }

    /**
     * 获取非广告位的 Position
     * @param position item的下标
     * @return 非广告位的 Position，用作 ItemView 的数据来源
     */
    private fun getRealCountdownViewPosition(position: Int): Int {
        // Subtracts the ad slots before this position, so position 3 gives 2 and position 4 gives
        // 3.
        return position - (position + 1) / 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_express_ad, parent, false)
            holder = AD_ViewHolder(view)
        } else {
            val item = ItemCountdownView(mContext)
            holder = ViewHolder(item)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_AD) {
            holder as AD_ViewHolder
            // A recycled holder may still hold an earlier ad, so it is cleared even when no ad
            // view is left for this slot.
            if (holder.container.childCount > 0) {
                holder.container.removeAllViews()
            }
            val adIndex = getAdIndex(position)
            // 广告控件数量不足时不展示，防止数据与广告控件不匹配
            if (mAdViewList.size >= adIndex + 1) {
                val adView = mAdViewList[adIndex]
                holder.container.removeAllViews()
                // 保证NativeExpressADView在被重新加入到当前布局中时，是没有父容器的。
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }
                holder.container.addView(adView)
                adView.render() // 调用render方法后sdk才会开始展示广告
            }
        } else {
            holder as ViewHolder
            // The adapter position is kept so the click handlers can convert it again.
            val data = entities[getRealCountdownViewPosition(position)]
            holder.setData(data, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAdPosition(position)) {
            TYPE_AD
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Stops the running countdowns, once the screen that shows them is gone
     */
    fun stopCountDowns() {
        for (holder in mHolders) {
            holder.stopCountDown()
        }
    }

    override fun getItemCount(): Int {
        //item总数包括列表中的item个数和广告位个数
        return entities.size + entities.size / 2
    }

    /**
     * 广告ViewHolder
     */
    inner class AD_ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ViewGroup = view.findViewById<View>(R.id.express_ad_container) as ViewGroup
    }

    /**
     * 倒数日ViewHolder
     */
    inner class ViewHolder(itemView: ItemCountdownView) : RecyclerView.ViewHolder(itemView) {
        private var countDownTimer: CountDownTimer? = null
        private val item: ItemCountdownView = itemView

        init {
            // Registers every holder that is created, whatever row it later shows.
            mHolders.add(this)
        }

        fun stopCountDown() {
            countDownTimer?.cancel()
            countDownTimer = null
        }

        fun setData(bean: CountDownBean, position: Int) {
            // A recycled holder still has the timer from its earlier bind, and without this cancel
            // that timer would keep writing the old entry's time.
            stopCountDown()
            // 显示图片
            item.setImg(bean.imageFull)
            // 显示标题
            item.setTitle(bean.name)
            // 日期的毫秒数
            item.setDate(bean.date)
            // 如果日期的毫秒数不大于当前毫秒数，则视为已完成
            if (System.currentTimeMillis() >= bean.date) {
                // 结论，如果结论为空时，使用默认的结论文案
                val info = if (StringUtils.isEmpty(bean.conclusion)) {
                    mContext.resources.getString(R.string.default_finish_slogan)
                } else {
                    bean.conclusion
                }
                item.setInfo(info)
            } else { // 倒计时
                // 目标日期毫秒数 与 当前毫秒数 时差
                val millis = bean.date - System.currentTimeMillis()
                // Ticks once per second with the remaining milliseconds.
                countDownTimer = object : CountDownTimer(millis, 1000) {
                    override fun onFinish() {
                        stopCountDown()
                        // Lets the owner reload or rebind the list, so the finished entry is shown
                        // with its conclusion text.
                        mRefreshListener?.onRefresh()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        item.setCountDownTime(millisUntilFinished)
                    }
                }.start()
            }
            item.setOnClickListener {
                // position is the adapter position captured at bind time, so the listener receives
                // the index into entities.
                listener?.onItemClick(bean, getRealCountdownViewPosition(position))
            }
            item.setOnLongClickListener {
                listener?.onItemLongClick(bean, getRealCountdownViewPosition(position))
                // Returning true consumes the long press, so no click fires after it.
                true
            }
        }

    }

    /**
     * item点击事件的回调接口
     */
    interface OnItemClickListener {
        fun onItemClick(bean: CountDownBean, position: Int)
        fun onItemLongClick(bean: CountDownBean, position: Int)
    }

    /**
     * 刷新回调接口
     */
    interface OnRefreshListener {
        fun onRefresh()
    }
}
