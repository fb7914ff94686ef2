/*
 * Shows each adapter row as a BannerView carousel, where the row's data is a list of banners. The
 * ViewHolder sets up its BannerView once when it is created, and setData then gives it the full
 * image URLs of that row's banners. A tap on a slide looks up the banner at that index and passes
 * it to the optional listener. The listener is read at tap time, so it can be set after binding.
 */
package cn.evmerix.orange.signin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.banner.BannerBean
import cn.evmerix.libOss.image.ImageLoader as OssImageLoader
import cn.evmerix.orange.signin.R
import cn.evmerix.view.banner.BannerView
import cn.evmerix.view.banner.ImageLoaderListener

class BannerAdapter(val context: Context) : BaseVLayoutAdapter<List<BannerBean>, BannerAdapter.ViewHolder>() {


    /**
     * While this stays null, taps on banners are ignored.
     */
    var listener: OnBannerItemClickListener? = null

    interface OnBannerItemClickListener {
        fun onItemClick(bannerBean: BannerBean)
    }


    fun setOnBannerItemClickListener(listener: OnBannerItemClickListener) {
        this.listener = listener
    }

    /**
     * Only one view type exists, so every row reuses the same holder layout.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.layout_banner_view, parent, false)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position, data[position])
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: BannerView

        /**
         * This setup runs once per holder, so a recycled holder keeps its indicators, interval and
         * loader and only gets new URLs in setData.
         */
        init {

            view = itemView.findViewById(R.id.bannerView)
            // placeholder background, indicator drawables, switch interval in ms and image loader
            view.setup(
                    R.drawable.personal_center_top_bg,
                    R.drawable.pho_home_banner_switch_point_default,
                    R.drawable.pho_home_banner_switch_point_press, 5000, ImageLoaderListener { context, path, imageView, defaultId ->
                OssImageLoader.loadImage(context, path, imageView, defaultId)
            })
        }

        /**
         * A null list still passes an empty URL list to the view. The placeholder background is
         * cleared only when at least one banner exists.
         */
        fun setData(position: Int, beans: List<BannerBean>?) {
            val bannerUrl = ArrayList<String>()
            if (beans != null) {
                for (banner in beans) {
                    bannerUrl.add(banner.imageFull)
                    view.setBackground(null)
                }
            }
            view.setImageUrls(true, bannerUrl)

            view.setBannerClickListener { index ->
                val bannerBean = beans?.get(index)
                // When beans is null, an empty BannerBean is sent instead of null.
                listener?.onItemClick(bannerBean ?: BannerBean())
            }
        }


    }
}
