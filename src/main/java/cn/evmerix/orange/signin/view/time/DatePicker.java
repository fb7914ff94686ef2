/*
 * Keeps three wheels consistent. The year list is fixed at construction, and every change of year
 * or month rebuilds the month and day lists through updateMonthsAndDays, which the constructor
 * also runs once for the first state. today is captured when the view is built and bounds the
 * earliest month and day.
 */
package cn.evmerix.orange.signin.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evmerix.orange.signin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels from today on (ten years), as TimePicker does hours and minutes;
 * getDate() gives the chosen day as "yyyy-MM-dd".
 */
public final class DatePicker extends RelativeLayout {
    private final ArrayList<String> years = new ArrayList<>();
    private final ArrayList<String> months = new ArrayList<>();
    private final ArrayList<String> days = new ArrayList<>();
    private final Calendar today = Calendar.getInstance();
    private final EasyPickerView yearPicker;
    private final EasyPickerView monthPicker;
    private final EasyPickerView dayPicker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_date_picker, this);
        yearPicker = findViewById(R.id.yearPicker);
        monthPicker = findViewById(R.id.monthPicker);
        dayPicker = findViewById(R.id.dayPicker);
        // Ten years, the current one and the nine after it, so index 0 is always the current year.
        for (int year = today.get(Calendar.YEAR); year < today.get(Calendar.YEAR) + 10; year++) {
            years.add(String.valueOf(year));
        }
        yearPicker.setDataList(years);
        EasyPickerView.OnScrollChangedListener update = new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {
                updateMonthsAndDays();
            }

            @Override
            public void onScrollFinished(int curIndex) {
            }
        };
        // The day wheel gets no listener, because choosing a day changes no other list. The
        // setValue inside setDataList doesn't fire these listeners, so the rebuild doesn't loop.
        yearPicker.setOnScrollChangedListener(update);
        monthPicker.setOnScrollChangedListener(update);
        updateMonthsAndDays();
    }

    /**
     * In the current year the months start at this month, in the current month the days at today.
     */
    private void updateMonthsAndDays() {
        boolean thisYear = yearPicker.getCurIndex() == 0;
        int firstMonth = thisYear ? today.get(Calendar.MONTH) + 1 : 1;
        fill(months, firstMonth, 12);
        monthPicker.setDataList(months);
        // This is read after setDataList, which keeps the month index, not its value. Worked case:
        // going from months 01..12 at index 2 ("03") to the current year's list that starts at 11,
        // the index is clamped to 1 and "12" is chosen.
        int month = Integer.parseInt(months.get(monthPicker.getCurIndex()));
        Calendar chosen = Calendar.getInstance();
        // Day 1 is used so that a current day of 31 can't roll the date into the next month before
        // getActualMaximum reads the month's length, which also follows leap years.
        chosen.set(Integer.parseInt(years.get(yearPicker.getCurIndex())), month - 1, 1);
        boolean thisMonth = thisYear && month == today.get(Calendar.MONTH) + 1;
        fill(days, thisMonth ? today.get(Calendar.DAY_OF_MONTH) : 1, chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setDataList(days);
    }

    private static void fill(ArrayList<String> list, int from, int to) {
        list.clear();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps the digits ASCII on any device, and %02d pads, so 3 becomes "03" in
            // the form getDate needs.
            list.add(String.format(Locale.US, "%02d", i));
        }
    }

    public String getDate() {
        return years.get(yearPicker.getCurIndex()) + "-" + months.get(monthPicker.getCurIndex()) + "-" + days.get(dayPicker.getCurIndex());
    }
}
