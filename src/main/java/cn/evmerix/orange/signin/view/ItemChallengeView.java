/*
 * A list-item layout that inflates item_challenge_view into itself and fills its image, title,
 * content, participant count, date or date range, status tip and reward tip through setters. Each
 * setter fetches its child through findCachedViewById, which keeps findViewById results in a map
 * keyed by id. Both setDate overloads show tvTime and hide tvNum, so text later set by setNum
 * lands in a hidden view until something makes tvNum visible again.
 */
package cn.evmerix.orange.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.base.util.MoneyHelper;
import cn.evmerix.base.util.DateUtils;
import cn.evmerix.libOss.image.ImageLoader;
import cn.evmerix.orange.signin.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class ItemChallengeView extends RelativeLayout {

    @NotNull
    private final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Maps a view id to its View. It stays null until the first findCachedViewById call.
     */
    private HashMap viewCache;

    public ItemChallengeView(@NotNull Context context) {
        this(context, null, 0);
    }

    public ItemChallengeView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @NotNull
    public final SimpleDateFormat getDATE_FORMAT_DATE() {
        return this.DATE_FORMAT_DATE;
    }

    public ItemChallengeView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Passing this as the root attaches the inflated children to this layout, which is what
        // lets findViewById resolve them later.
        View.inflate(context, R.layout.item_challenge_view, this);
    }

    public final void setImg(@Nullable String str) {
        // The drawable argument is the fallback image handed to ImageLoader along with the URL.
        ImageLoader.loadImage(getContext(), str, (ImageView) findCachedViewById(R.id.ivImg), R.drawable.pho_my_challenge_activity_bg_01);
    }

    public final void setTitle(@Nullable String str) {
        TextView textView = (TextView) findCachedViewById(R.id.tvTitle);
        textView.setText(str);
    }

    public final void setContent(@Nullable String str) {
        TextView textView = (TextView) findCachedViewById(R.id.tvContent);
        textView.setText(str);
    }

    public final void setNum(@Nullable Integer num) {
        TextView textView = (TextView) findCachedViewById(R.id.tvNum);
        // With string concatenation, a null count appears as the literal text null.
        textView.setText("已有" + num + "人参与");
    }

    public final void setDate(@Nullable Long l) {
        TextView textView = (TextView) findCachedViewById(R.id.tvTime);
        textView.setVisibility(VISIBLE);
        TextView textView2 = (TextView) findCachedViewById(R.id.tvNum);
        textView2.setVisibility(GONE);
        TextView textView3 = (TextView) findCachedViewById(R.id.tvTime);
        // A null timestamp falls back to 0, the epoch.
        textView3.setText(DateUtils.formatDate(l != null ? l.longValue() : 0L));
    }

    public final void setDate(@Nullable Long l, @Nullable Long l2) {
        TextView textView = (TextView) findCachedViewById(R.id.tvTime);
        textView.setVisibility(VISIBLE);
        TextView textView2 = (TextView) findCachedViewById(R.id.tvNum);
        textView2.setVisibility(GONE);
        TextView textView3 = (TextView) findCachedViewById(R.id.tvTime);
        StringBuilder stringBuilder = new StringBuilder();
        // This produces text shaped like yyyy.MM.dd-yyyy.MM.dd. A null start or end is formatted
        // as epoch 0.
        textView3.setText(stringBuilder.append(this.DATE_FORMAT_DATE.format(new Date(l != null ? l.longValue() : 0L))).append('-').append(this.DATE_FORMAT_DATE.format(new Date(l2 != null ? l2.longValue() : 0L))).toString());
    }

    public final void setConductTip(boolean isOngoing) {
        TextView textView = (TextView) findCachedViewById(R.id.tvConductTip);
        textView.setVisibility(VISIBLE);
        TextView textView2 = (TextView) findCachedViewById(R.id.tvConductTip);
        // This only ever makes the tip visible; no setter here hides it again.
        textView2.setText(isOngoing ? "进行中" : "已结束");
    }

    public final void setMoneyTip(double money) {
        TextView textView = (TextView) findCachedViewById(R.id.tvMoneyTip);
        // The amount passes through MoneyHelper.format before being wrapped in the reward
        // sentence.
        textView.setText("获得奖励金" + MoneyHelper.format(money) + "元");
    }

    public final void showMoneyTip(boolean show) {
        TextView textView = (TextView) findCachedViewById(R.id.tvMoneyTip);
        textView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A hit returns the stored view. A miss calls findViewById and stores whatever it returns. A
     * stored null reads back as a miss, so the hierarchy is queried again next time.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * Empties the map so that later lookups query the view hierarchy again. If the map was never
     * created, nothing happens.
     */
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
