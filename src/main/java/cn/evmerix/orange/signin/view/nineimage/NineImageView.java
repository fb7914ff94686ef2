/*
 * A view that shows up to a grid of images in a three-column RecyclerView and hands all item work
 * to one NineImageAdapter created during construction. Each public method forwards its values to
 * that adapter: the mode, the select-mode limits and icons, the URL list with a default image, and
 * an option listener. In select mode, setData adds one placeholder entry after the URLs for the
 * adding cell, so the adapter holds one item more than the URLs given. setMode only stores the
 * flag and tells the adapter, so it must come before setData for the placeholder to be added or
 * left out.
 */
package cn.evmerix.orange.signin.view.nineimage;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.orange.signin.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NineImageView extends RelativeLayout {

    /**
     * Id-to-view map used by findCachedView, created lazily and emptied by clearViewCache.
     */
    private HashMap viewCache;

    public NineImageView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * Read only by setData, to decide whether to append the placeholder entry.
     */
    private boolean isSelectMode;

    /**
     * Set once in initView and never replaced, so every setter works on the same adapter and the
     * same list.
     */
    private NineImageAdapter nineImageAdapter;

    public NineImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    private final void initView() {
        View.inflate(getContext(), R.layout.view_nine_image, this);
        // Three columns, so for example seven URLs plus the select-mode placeholder make eight
        // cells laid out in rows of 3, 3 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView nineImageView7 = (RecyclerView)findCachedView(R.id.nineImageView);
        Intrinsics.checkExpressionValueIsNotNull(nineImageView7, "nineImageView");
        nineImageView7.setLayoutManager(layoutManager);
        nineImageAdapter = new NineImageAdapter(getContext());
        RecyclerView nineImageView6 = (RecyclerView)findCachedView(R.id.nineImageView);
        Intrinsics.checkExpressionValueIsNotNull(nineImageView6, "nineImageView");
        NineImageAdapter nineImageAdapter9 = nineImageAdapter;
        if (nineImageAdapter9 == null) {
            // Throws UninitializedPropertyAccessException if the adapter is unset; once initView
            // has run this branch is not taken.
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        nineImageView6.setAdapter(nineImageAdapter9);
        RecyclerView nineImageView5 = (RecyclerView)findCachedView(R.id.nineImageView);
        Intrinsics.checkExpressionValueIsNotNull(nineImageView5, "nineImageView");
        // Turns off nested scrolling for the grid, so scrolling is left to whatever contains this
        // view.
        nineImageView5.setNestedScrollingEnabled(false);
    }

    public final void setMode(boolean isSelectMode) {
        // The adapter gets the flag, but the URL list is not rebuilt here; a placeholder is added
        // or dropped only on the next setData.
        this.isSelectMode = isSelectMode;
        NineImageAdapter nineImageAdapter8 = nineImageAdapter;
        if (nineImageAdapter8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        nineImageAdapter8.setSelectMode(isSelectMode);
    }

    public final void setSelectModeConfig(int maxCount, @DrawableRes int addIcon, @DrawableRes int deleteIcon) {
        NineImageAdapter nineImageAdapter5 = nineImageAdapter;
        if (nineImageAdapter5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        // Max count, add icon and delete icon are passed to the adapter in that order.
        nineImageAdapter5.setMaxCount(maxCount);
        NineImageAdapter nineImageAdapter4 = nineImageAdapter;
        if (nineImageAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        nineImageAdapter4.setAddIcon(addIcon);
        NineImageAdapter nineImageAdapter3 = nineImageAdapter;
        if (nineImageAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        nineImageAdapter3.setDeleteIcon(deleteIcon);
    }

    public final void setData(@Nullable ArrayList<String> urls, @DrawableRes int defaultImage) {
        NineImageAdapter nineImageAdapter2 = nineImageAdapter;
        if (nineImageAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        // The default image is handed over before the list is rebuilt, so it is in place when
        // notifyDataSetChanged rebinds.
        nineImageAdapter2.setDefaultImage(defaultImage);
        NineImageAdapter nineImageAdapter1 = nineImageAdapter;
        if (nineImageAdapter1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        // The list returned by getUrls is cleared and refilled in place; a null urls argument
        // leaves it empty apart from a possible placeholder.
        nineImageAdapter1.getUrls().clear();
        if (urls != null) {
            NineImageAdapter nineImageAdapter = this.nineImageAdapter;
            if (nineImageAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
            }
            nineImageAdapter.getUrls().addAll(urls);
        }
        // For example, two URLs in select mode give three entries, the last being the placeholder
        // string.
        if (this.isSelectMode) {
            // Placeholder entry for the add-image cell in select mode
            NineImageAdapter nineImageAdapter3 = nineImageAdapter;
            if (nineImageAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
            }
            nineImageAdapter3.getUrls().add("选择模式占位图");
        }
        NineImageAdapter nineImageAdapter5 = nineImageAdapter;
        if (nineImageAdapter5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        // A full refresh, because the whole list may have changed in size and content.
        nineImageAdapter5.notifyDataSetChanged();
    }

    public final void setOptionListener(@Nullable OptionListener listener) {
        NineImageAdapter nineImageAdapter2 = nineImageAdapter;
        if (nineImageAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nineImageAdapter");
        }
        // The listener, which may be null, is stored by the adapter and not kept by this view.
        nineImageAdapter2.setOptionListener(listener);
    }

    public NineImageView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    public NineImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 keeps attrs and uses 0 for defStyle.
        this(context, attrs, 0, 4, null);
    }

    // Looks up a child view by id, remembering the result for later calls
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A boxed int id is the key; a stored null triggers a fresh findViewById on the next call.
        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }

    /**
     * Clearing makes later lookups query the view tree again.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
