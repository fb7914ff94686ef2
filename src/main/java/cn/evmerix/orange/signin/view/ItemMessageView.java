package cn.evmerix.orange.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.base.util.DateUtils;
import cn.evmerix.orange.signin.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ItemMessageView extends RelativeLayout {
    private HashMap viewCache;

    // Default-argument bridge: bits in mask select the defaults for attrs and defStyle.
    public ItemMessageView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public ItemMessageView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    public ItemMessageView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ItemMessageView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    private final void initView() {
        View.inflate(getContext(), R.layout.item_system_message_view, this);
    }

    public final void setDate(@Nullable Long l) {
        TextView textView = (TextView) findCachedView(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        long longValue;
        if (l != null) {
            longValue = l.longValue();
        } else {
            longValue = 0;
        }
        textView.setText(DateUtils.formatDate(longValue));
    }

    public final void setStrDate(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public final void setTitle(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public final void setContent(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvContent);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvContent");
        if (str == null) {
            str = "";
        }
        textView.setText(str);
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
