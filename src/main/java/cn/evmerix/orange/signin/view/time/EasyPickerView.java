/*
 * Wraps NumberPicker so that its value serves as an index into the displayed strings; DatePicker
 * drives it through setDataList, getCurIndex and setOnScrollChangedListener.
 */
package cn.evmerix.orange.signin.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items (the framework's NumberPicker over a list of strings): the selected item
 * is getCurIndex(); the listener hears each change of selection and the end of a scroll.
 */
public class EasyPickerView extends NumberPicker {

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops NumberPicker's inner text field from taking focus, so the wheel can't be edited by
        // keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Shows these items, keeping the selected index where the new list is long enough.
     */
    public void setDataList(List<String> dataList) {
        // Worked case: value 5 with a new list of 3 gives min(5, 2) = 2, and an empty list gives
        // 0.
        int index = Math.min(getValue(), Math.max(dataList.size() - 1, 0));
        // Labels are cleared first so the range change below never meets an older, shorter label
        // array.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(dataList.size() - 1, 0));
        // An empty list leaves a single slot with no labels.
        setDisplayedValues(dataList.isEmpty() ? null : dataList.toArray(new String[0]));
        setValue(index);
    }

    public int getCurIndex() {
        return getValue();
    }

    public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
        // Replaces any earlier listeners, so only one listener is active at a time.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onScrollChanged(newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    listener.onScrollFinished(getValue());
                }
            }
        });
    }
}
