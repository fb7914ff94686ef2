/*
 * Callback interface the carousel's pages use to load one image by path into an ImageView.
 */
package cn.evmerix.view.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * How BannerView puts one image into a page: path into imageView, defaultId shown until it is
 * there.
 */
public interface ImageLoaderListener {
    void loadImage(Context context, String path, ImageView imageView, int defaultId);
}
