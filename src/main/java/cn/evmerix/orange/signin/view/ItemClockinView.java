/*
 * A clock-in day cell that inflates item_clock_in_view and shows a day count, a date and one of
 * four status looks chosen by an integer code. setClockInStatus first hides every status marker
 * through hideOtherStatus, then sets the top layout's background and reveals at most one marker.
 * The codes are exposed through getters on the nested Companion so that callers can pass matching
 * values. Child views come from findCachedViewById, which keeps findViewById results in a map
 * keyed by id.
 */
package cn.evmerix.orange.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.orange.signin.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class ItemClockinView extends RelativeLayout {

    /**
     * These are the status codes accepted by setClockInStatus. Their values are set in the static
     * block at the end: PREPARE 0, TRUE 1, FALSE 2, COMPLETE 3.
     */
    private static int TRUE;
    private static int FALSE;
    private static int COMPLETE = 3;
    private static final int PREPARE;

    /**
     * This is the single shared instance through which callers read the status codes.
     */
    public static final Companion Companion = new Companion();


    /**
     * Month.day pattern with no year, used by setDate.
     */
    private final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("MM.dd");


    private HashMap viewCache;

    public ItemClockinView(@NotNull Context context) {
        this(context, null, 0);
    }

    public ItemClockinView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ItemClockinView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private final void initView() {
        // Inflating with this as the root attaches the children that findCachedViewById later
        // looks up.
        View.inflate(getContext(), R.layout.item_clock_in_view, this);
    }

    public final void setDay(@Nullable final Integer num) {
        TextView textView = (TextView) findCachedViewById(R.id.tvDay);
        // A null day renders as the literal text null.
        textView.setText(num + "天");
    }


    /**
     * For example, num = 2 hides all markers, sets the false background and shows tvClockInFalse.
     * Null or an unmatched code only hides the markers and leaves the background as it was.
     */
    public final void setClockInStatus(@Nullable final Integer num) {
        hideOtherStatus();

        // Each branch checks for null before unboxing, so a null code never reaches intValue().
        if (num != null && num.intValue() == PREPARE) {
            //等待到来的时间
            ((RelativeLayout) findCachedViewById(R.id.llTopLayout)).setBackgroundResource(R.drawable.bg_clockin_item_false);
        } else if (num != null && num.intValue() == TRUE) {
            //成功
            ((RelativeLayout) findCachedViewById(R.id.llTopLayout)).setBackgroundResource(R.drawable.bg_clockin_item);
            ImageView imageView = (ImageView) findCachedViewById(R.id.tvClockInTrue);
            imageView.setVisibility(VISIBLE);
        } else if (num != null && num.intValue() == FALSE) {
            //失败
            ((RelativeLayout) findCachedViewById(R.id.llTopLayout)).setBackgroundResource(R.drawable.bg_clockin_item_false);
            TextView textView = (TextView) findCachedViewById(R.id.tvClockInFalse);
            textView.setVisibility(VISIBLE);
        } else if (num != null && num.intValue() == COMPLETE) {
            //结束
            ((RelativeLayout) findCachedViewById(R.id.llTopLayout)).setBackgroundResource(R.drawable.bg_clockin_item);
            ImageView imageView = (ImageView) findCachedViewById(R.id.tvClockInComplete);
            imageView.setVisibility(VISIBLE);
        }
    }

    public final void setItemBackground(int i) {
        ((RelativeLayout) findCachedViewById(R.id.llTopLayout)).setBackgroundResource(i);
    }

    public final void showCompleteImg() {
        ImageView imageView = (ImageView) findCachedViewById(R.id.tvClockInComplete);
        // Reveals the complete marker without hiding the other markers or changing the background.
        imageView.setVisibility(VISIBLE);
    }

    public final void hideOtherStatus() {
        ImageView imageView = (ImageView) findCachedViewById(R.id.tvClockInTrue);
        imageView.setVisibility(GONE);
        TextView textView = (TextView) findCachedViewById(R.id.tvClockInFalse);
        // The failure label is made INVISIBLE rather than GONE, so it keeps its layout space while
        // the two image markers collapse.
        textView.setVisibility(INVISIBLE);
        ImageView imageView2 = (ImageView) findCachedViewById(R.id.tvClockInComplete);
        imageView2.setVisibility(GONE);
    }

    public final void setDate(@Nullable Long l) {
        TextView textView = (TextView) findCachedViewById(R.id.tvDate);
        // A null timestamp is formatted as epoch 0.
        textView.setText(DATE_FORMAT_DATE.format(new Date(l != null ? l.longValue() : 0L)));
    }

    public final void setStrDate(@Nullable String str) {
        TextView textView = (TextView) findCachedViewById(R.id.tvDate);
        // Null is shown as an empty string.
        textView.setText(str == null ? "" : str);
    }

    /**
     * A miss calls findViewById and stores the result. A stored null reads back as a miss on later
     * calls.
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

    public void clearCachedViews() {
        // Forces later lookups to query the hierarchy again; does nothing if the map was never
        // created.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * The private constructor means only the static Companion field holds an instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getCOMPLETE() {
            return COMPLETE;
        }

        public final int getFALSE() {
            return FALSE;
        }

        public final int getPREPARE() {
            return PREPARE;
        }

        public final int getTRUE() {
            return TRUE;
        }
    }

    static {
        // Class initialization assigns the codes here, before any Companion getter or
        // setClockInStatus can read them.
        TRUE = 1;
        FALSE = 2;
        COMPLETE = 3;
        TRUE = 1;
        FALSE = 2;
        COMPLETE = 3;
        PREPARE = 0;
    }
}
