package cn.evmerix.orange.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.base.util.DateUtils;
import cn.evmerix.libOss.image.ImageLoader;
import cn.evmerix.orange.signin.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public final class ItemCountdownView extends RelativeLayout {
    private HashMap viewCache;

    // Default-argument bridge: bits in mask select the defaults for attrs and defStyle.
    public ItemCountdownView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public ItemCountdownView(@NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    public ItemCountdownView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ItemCountdownView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.item_countdown_view, this);
    }

    public final void setImg(@Nullable String str) {
        ImageLoader.loadImage(getContext(), str, (ImageView) findCachedView(R.id.img_bg), R.drawable.default_bg);
    }

    public final void setTitle(@Nullable String str) {
        TextView textView = (TextView) findCachedView(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
        textView.setText(str);
    }

    public final void setDate(@Nullable Long l) {
        TextView textView;
        if (l != null) {
            textView = (TextView) findCachedView(R.id.tvDate);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
            textView.setText(DateUtils.formatTime(l.longValue(), new SimpleDateFormat("yyyy.MM.dd")));
            return;
        }
        textView = (TextView) findCachedView(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        textView.setText("");
    }

    public final void setDate(@Nullable Date date) {
        TextView textView;
        if (date != null) {
            textView = (TextView) findCachedView(R.id.tvDate);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
            textView.setText(DateUtils.formatTime(date.getTime(), new SimpleDateFormat("yyyy.MM.dd")));
            return;
        }
        textView = (TextView) findCachedView(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        textView.setText("");
    }

    public final void setInfo(@Nullable String str) {
        View countdownLayout = findCachedView(R.id.llCountdown);
        Intrinsics.checkExpressionValueIsNotNull(countdownLayout, "llCountdown");
        countdownLayout.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) findCachedView(R.id.tvInfo);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvInfo");
        textView.setVisibility(View.VISIBLE);
        TextView infoTextView = (TextView) findCachedView(R.id.tvInfo);
        Intrinsics.checkExpressionValueIsNotNull(infoTextView, "tvInfo");
        infoTextView.setText(str);
    }

    public final void setCountDownTime(@Nullable Long l) {
        ((TextView) findCachedView(R.id.tvInfo)).setVisibility(View.INVISIBLE);
        View countdownLayout = findCachedView(R.id.llCountdown);
        Intrinsics.checkExpressionValueIsNotNull(countdownLayout, "llCountdown");
        countdownLayout.setVisibility(View.VISIBLE);
        if (l != null) {
            // Split the remaining milliseconds into days, hours, minutes and seconds.
            long longValue = l.longValue();
            long day = 86400000;
            long hour = 3600000;
            long minute = 60000;
            long days = longValue / day;
            longValue %= day;
            long hours = longValue / hour;
            longValue %= hour;
            long minutes = longValue / minute;
            long seconds = (longValue % minute) / 1000;
            if (((int) days) < 10) {
                TextView dayView = (TextView) findCachedView(R.id.tvDay);
                Intrinsics.checkExpressionValueIsNotNull(dayView, "tvDay");
                dayView.setText(formatPadded(0, 2, (int) days));
            } else {
                TextView dayView = (TextView) findCachedView(R.id.tvDay);
                Intrinsics.checkExpressionValueIsNotNull(dayView, "tvDay");
                dayView.setText(String.valueOf((int) days));
            }
            if (((int) hours) < 10) {
                TextView hourView = (TextView) findCachedView(R.id.tvHour);
                Intrinsics.checkExpressionValueIsNotNull(hourView, "tvHour");
                hourView.setText(formatPadded(0, 2, (int) hours));
            } else {
                TextView hourView = (TextView) findCachedView(R.id.tvHour);
                Intrinsics.checkExpressionValueIsNotNull(hourView, "tvHour");
                hourView.setText(String.valueOf((int) hours));
            }
            if (((int) minutes) < 10) {
                TextView minuteView = (TextView) findCachedView(R.id.tvMinute);
                Intrinsics.checkExpressionValueIsNotNull(minuteView, "tvMinute");
                minuteView.setText(formatPadded(0, 2, (int) minutes));
            } else {
                TextView minuteView = (TextView) findCachedView(R.id.tvMinute);
                Intrinsics.checkExpressionValueIsNotNull(minuteView, "tvMinute");
                minuteView.setText(String.valueOf((int) minutes));
            }
            if (((int) seconds) < 10) {
                TextView secondView = (TextView) findCachedView(R.id.tvSecond);
                Intrinsics.checkExpressionValueIsNotNull(secondView, "tvSecond");
                secondView.setText(formatPadded(0, 2, (int) seconds));
            } else {
                TextView secondView = (TextView) findCachedView(R.id.tvSecond);
                Intrinsics.checkExpressionValueIsNotNull(secondView, "tvSecond");
                secondView.setText(String.valueOf((int) seconds));
            }
        } else {
            TextView textView = (TextView) findCachedView(R.id.tvDay);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvDay");
            textView.setText("");
            textView = (TextView) findCachedView(R.id.tvHour);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvHour");
            textView.setText("");
            textView = (TextView) findCachedView(R.id.tvMinute);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvMinute");
            textView.setText("");
            textView = (TextView) findCachedView(R.id.tvSecond);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvSecond");
            textView.setText("");
        }
    }

    // Builds a pattern such as "%02d" from fill and width, then formats the value with it.
    @NotNull
    public final String formatPadded(int fill, int bit, int param) {
        Object[] args = new Object[]{Integer.valueOf(param)};
        String format = String.format(("%" + fill) + bit + "d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        return format;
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
