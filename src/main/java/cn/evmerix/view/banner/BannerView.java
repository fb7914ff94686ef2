/*
 * A FrameLayout that stacks a ViewPager filling it and a bottom-centred row of dot ImageViews.
 * setup must run before setImageUrls, because the pages call the image loader and use the
 * placeholder and dot resources that setup stores. setImageUrls copies the URLs, builds a fresh
 * adapter and one dot per URL, then marks dot 0. After that, the pager's page-change listener
 * keeps the dots in step. Auto-switching is a single Runnable posted on this view; it is removed
 * before every repost and on detach, so at most one is pending.
 */
package cn.evmerix.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per image, a row of dots that marks the page shown, switching to
 * the next page by itself every interval when asked to, and telling a click's page position.
 */
public class BannerView extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * This is the view's own copy of the caller's list. The adapter, the dots and the switcher all
     * read it, and only setImageUrls changes it.
     */
    private final List<String> urls = new ArrayList<>();
    private int placeholderId;
    private int dotNormalId;
    private int dotSelectedId;
    private int intervalMs;
    private ImageLoaderListener imageLoader;
    private boolean autoPlay;
    private BannerClickListener clickListener;

    /**
     * Advances one page and wraps with modulo: with 3 images, page 2 goes to page 0. It reposts
     * itself, so it keeps running until removeCallbacks. restartSwitching posts it only when there
     * are two or more images, so urls.size() is never zero when it runs from there.
     */
    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            postDelayed(this, intervalMs);
        }
    };

    public interface BannerClickListener {
        void onBannerClick(int position);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        // Moving the dots from the selected page covers both swipes and the switcher's
        // setCurrentItem.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /**
     * @param placeholderId background, and the image shown in a page until its own is loaded
     * @param intervalMs    time each page stays before the next one shows
     */
    public void setup(int placeholderId, int dotNormalId, int dotSelectedId, int intervalMs, ImageLoaderListener imageLoader) {
        this.placeholderId = placeholderId;
        this.dotNormalId = dotNormalId;
        this.dotSelectedId = dotSelectedId;
        this.intervalMs = intervalMs;
        this.imageLoader = imageLoader;
        // The placeholder also becomes this view's background, so it shows behind the pages.
        setBackgroundResource(placeholderId);
    }

    /**
     * Shows these images from the first one; with autoPlay they switch by themselves.
     */
    public void setImageUrls(boolean autoPlay, List<String> imageUrls) {
        this.autoPlay = autoPlay;
        urls.clear();
        urls.addAll(imageUrls);
        // A new adapter is set rather than reusing the old one, so every page comes from the new
        // list.
        pager.setAdapter(new ImagePagerAdapter());
        // Dots are rebuilt one per URL. markDot relies on each dot's child index being equal to
        // its page position.
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // The first dot is marked directly, so the row is right before any page change is
        // reported.
        markDot(0);
        // Drops any switch pending from the old list. With autoPlay and two or more images, it
        // waits one full interval before the first switch.
        restartSwitching();
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes the switching that onDetachedFromWindow stopped.
        restartSwitching();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The switcher is removed before super, so no switch stays pending once the view leaves
        // the window.
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }

    private void restartSwitching() {
        removeCallbacks(switcher);
        if (autoPlay && urls.size() > 1) {
            postDelayed(switcher, intervalMs);
        }
    }

    /**
     * Sets every dot to the normal image except the one at position. A position past the dot count
     * leaves every dot normal.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotSelectedId : dotNormalId);
        }
    }

    /**
     * Converts dp to pixels by screen density, rounded: at density 2.0, dp(8) gives 16 and dp(3)
     * gives 6.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.loadImage(container.getContext(), urls.get(position), imageView, placeholderId);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // position is the page index captured when the page was made, so it
                        // matches the image's index in the URL list.
                        clickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
