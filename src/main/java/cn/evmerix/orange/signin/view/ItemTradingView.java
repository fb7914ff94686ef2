/*
 * A list-row view that inflates item_trading_view into itself and fills its date, title and money
 * TextViews from the values it is given. Every setter finds its TextView through findCachedView,
 * which looks the child up once and keeps it in a map, so the children must already be inflated,
 * which the constructor does before returning. The date comes either as epoch milliseconds
 * formatted with a fixed pattern or as a ready string, and the title comes as a type code turned
 * into a label. The money overloads differ in that the double ones also set the text color, and
 * setInMoney also adds a plus sign.
 */
package cn.evmerix.orange.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.base.util.MoneyHelper;
import cn.evmerix.orange.signin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class ItemTradingView extends RelativeLayout {

    /**
     * Map from a child view id to the view found for it; it is created on the first lookup and
     * emptied by clearViewCache.
     */
    private HashMap viewCache;

    public ItemTradingView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bits of mask mark omitted arguments. Bit 2 replaces attrs with null and bit 4 replaces
        // defStyle with 0, so mask = 6 drops both.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * One formatter per row, using the device's default locale and time zone; it gives a
     * four-digit year, two-digit month and day separated by dots, then 24-hour hours and minutes.
     */
    private final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public ItemTradingView(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        // The layout is inflated only after the superclass is built, and only once construction is
        // complete can the setters find tvDate, tvTitle and tvMoney.
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    private final void initView() {
        // Passing this as the root attaches the layout's views as children of this RelativeLayout,
        // where findViewById can reach them.
        View.inflate(getContext(), R.layout.item_trading_view, this);
    }

    public final void setDate(@org.jetbrains.annotations.Nullable Long date) {
        TextView textView = (TextView)findCachedView(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        // A null date becomes 0 milliseconds, so the row shows the start of the epoch in the local
        // time zone rather than blank text.
        textView.setText(DATE_FORMAT_DATE.format(new Date(date != null ? date.longValue() : 0)));
    }

    public final void setStrDate(@org.jetbrains.annotations.Nullable String date) {
        TextView textView = (TextView)findCachedView(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        // A null string clears the date text to empty instead of leaving an earlier row's value.
        textView.setText(date != null ? date : "");
    }

    public final void setTitle(@org.jetbrains.annotations.Nullable String title) {
        // Starts empty, so a null title writes an empty label.
        String resultTitle = "";
        // A switch on a null String throws NullPointerException, so null is handled in the else
        // branch instead.
        if (title != null) {
            switch (title) {
                // Codes "1" through "7" each map to one fixed label, matched with String.equals,
                // so " 1" or "01" falls through to the default case.
                case "1":
                    resultTitle = "契约金";
                    TextView textView1 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView1, "tvTitle");
                    textView1.setText(resultTitle);
                    break;
                case "2":
                    resultTitle = "平台加赏金";
                    TextView textView2 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "tvTitle");
                    textView2.setText(resultTitle);
                    break;
                case "3":
                    resultTitle = "提现";
                    TextView textView3 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "tvTitle");
                    textView3.setText(resultTitle);
                    break;
                case "4":
                    resultTitle = "契约金（退回）";
                    TextView textView4 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "tvTitle");
                    textView4.setText(resultTitle);
                    break;
                case "5":
                    resultTitle = "提现退款";
                    TextView textView5 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "tvTitle");
                    textView5.setText(resultTitle);
                    break;
                case "6":
                    resultTitle = "瓜分奖励金";
                    TextView textView6 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView6, "tvTitle");
                    textView6.setText(resultTitle);
                    break;
                case "7":
                    resultTitle = "手续费";
                    TextView textView7 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView7, "tvTitle");
                    textView7.setText(resultTitle);
                    break;
                default:
                    // Unknown type codes are shown as they are
                    resultTitle = title;
                    TextView textView8 = (TextView)findCachedView(R.id.tvTitle);
                    Intrinsics.checkExpressionValueIsNotNull(textView8, "tvTitle");
                    textView8.setText(resultTitle != null ? resultTitle : "");
                    break;
            }
        } else {
            TextView textView9 = (TextView)findCachedView(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView9, "tvTitle");
            textView9.setText(resultTitle != null ? resultTitle : "");
        }

    }

    public final void setOutMoney(@org.jetbrains.annotations.Nullable String money) {
        TextView textView = (TextView)findCachedView(R.id.tvMoney);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMoney");
        // Sets only the text, so the color stays whatever an earlier double overload or the layout
        // gave this view.
        textView.setText(money != null ? money : "");
    }

    public final void setOutMoney(double money) {
        ((TextView) findCachedView(R.id.tvMoney)).setTextColor(getResources().getColor(R.color.black1));
        TextView textView = (TextView)findCachedView(R.id.tvMoney);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMoney");
        // No sign is added, so the displayed text is exactly what MoneyHelper.format returns.
        textView.setText(String.valueOf(MoneyHelper.format(money)));
    }

    public final void setInMoney(double money) {
        ((TextView) findCachedView(R.id.tvMoney)).setTextColor(getResources().getColor(R.color.blue1));
        TextView textView = (TextView)findCachedView(R.id.tvMoney);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvMoney");
        // The same formatting as outgoing money, with "+" in front and the blue1 color.
        textView.setText("+" + MoneyHelper.format(money));
    }

    public ItemTradingView(@org.jetbrains.annotations.NotNull Context context) {
        this(context, null, 0, 6, null);
    }

    public ItemTradingView(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        // Mask 4 keeps the given attrs and replaces only defStyle with 0.
        this(context, attrs, 0, 4, null);
    }

    // Looks up a child view by id, remembering the result for later calls
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // The int id is boxed as the key; if findViewById found nothing, the stored null makes the
        // next call look the id up again.
        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }

    /**
     * Empties the map so the next lookups go back to findViewById, for example after the children
     * have been replaced.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
