/*
 * Inflates a two-wheel time picker and fills the hour wheel (picker2) and minute wheel (picker3)
 * with zero-padded strings. The current date and time are captured once, at construction. When
 * setChooseDate names that same day, hours start at the captured hour, so earlier times cannot be
 * picked. Minutes start at the captured minute only while the captured hour is selected. Scrolling
 * the hour wheel rebuilds the minute list through its listener. getTime reads the two selected
 * entries back as "HH:mm".
 */
package cn.evmerix.orange.signin.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.orange.signin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimePicker extends RelativeLayout {
  /**
   * Backing list for the hour wheel; setValidHour refills it in place and then hands it to the
   * wheel again.
   */
  private final ArrayList<String> hours;
  
  private final ArrayList<String> minutes;
  
  /**
   * Stays false until setChooseDate matches the captured date; while it is false, both wheels show
   * their full ranges.
   */
  private boolean isCurrentDay;
  
  /**
   * Captured once, at construction; the current* fields and the hour-scroll listener all read this
   * same instance.
   */
  private final Calendar calendar;
  
  private final int currentYear;
  
  /**
   * 1-based (January is 1), so callers of setChooseDate must pass months the same way.
   */
  private final int currentMonth;
  
  private final int currentDay;
  
  private final int currentHour;
  
  private final int currentMinute;
  
  /**
   * This accessor and the next two let the anonymous hour listener reach private state.
   */
  public static final Calendar getCalendar(TimePicker picker) {
    return picker.calendar;
  }
  
  public static final void applyMinute(TimePicker picker, int start) {
    picker.setValidMinute(start);
  }
  
  @NotNull
  public static final ArrayList getHours(TimePicker picker) {
    return picker.hours;
  }
  
  /**
   * Runs from the constructor after inflation, while isCurrentDay is still false, so both wheels
   * start with the full 00–23 and 00–59 lists.
   */
  private final void initView() {
    setValidHour(this.currentHour);
    setValidMinute(this.currentMinute);
    ((EasyPickerView)_$_findCachedViewById(R.id.picker2)).setDataList(this.hours);
    ((EasyPickerView)_$_findCachedViewById(R.id.picker2)).setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
          @Override
          public void onScrollFinished(int index) {}
          
          @Override
          public void onScrollChanged(int curIndex) {
            // Example: with 14:37 captured and today chosen, selecting "14" restores minutes
            // 37..59, and any other hour gives 00..59.
            int currentHour = TimePicker.getCalendar(TimePicker.this).get(Calendar.HOUR_OF_DAY);
            int currentMinute = TimePicker.getCalendar(TimePicker.this).get(Calendar.MINUTE);
            // hour entries are zero-padded, so compare against the same format
            if (Intrinsics.areEqual(TimePicker.getHours(TimePicker.this).get(curIndex), 
                String.format("%02d", Integer.valueOf(currentHour)))) {
              TimePicker.applyMinute(TimePicker.this, currentMinute);
            } else {
              TimePicker.applyMinute(TimePicker.this, 0);
            } 
          }
        });
    ((EasyPickerView)_$_findCachedViewById(R.id.picker3)).setDataList(this.minutes);
    ((EasyPickerView)_$_findCachedViewById(R.id.picker3)).setOnScrollChangedListener(new NoOpScrollListener());
  }
  
  /**
   * Today the list spans start..23, so start 14 gives 10 entries ("14".."23"). For any other day
   * it spans 00..23 (24 entries), and start is ignored.
   */
  private final void setValidHour(int start) {
    this.hours.clear();
    if (this.isCurrentDay) {
      for (int hour = start; hour <= 23; hour++) {
        ArrayList<String> list = this.hours;
        Object[] args = { Integer.valueOf(hour) };
        // "%02d" pads single digits, so 7 becomes "07"; the hour listener compares against this
        // exact format.
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } else {
      for (int hour = 0; hour <= 23; hour++) {
        ArrayList<String> list = this.hours;
        Object[] args = { Integer.valueOf(hour) };
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } 
    ((EasyPickerView)_$_findCachedViewById(R.id.picker2)).setDataList(this.hours);
  }
  
  /**
   * Same scheme for minutes: today the list runs from start to 59, so 37 gives 23 entries. Any
   * other day gets all 60.
   */
  private final void setValidMinute(int start) {
    this.minutes.clear();
    if (this.isCurrentDay) {
      for (int minute = start; minute <= 59; minute++) {
        ArrayList<String> list = this.minutes;
        Object[] args = { Integer.valueOf(minute) };
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } else {
      for (int minute = 0; minute <= 59; minute++) {
        ArrayList<String> list = this.minutes;
        Object[] args = { Integer.valueOf(minute) };
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } 
    ((EasyPickerView)_$_findCachedViewById(R.id.picker3)).setDataList(this.minutes);
  }
  
  @NotNull
  public final String getTime() {
    // Indexes each list with its wheel's current position and joins the two entries, e.g. "14:37".
    // Each index must lie inside the list the wheel was last given.
    return this.hours.get(((EasyPickerView)_$_findCachedViewById(R.id.picker2)).getCurIndex()) + ":" + this.minutes.get(((EasyPickerView)_$_findCachedViewById(R.id.picker3)).getCurIndex());
  }
  
  /**
   * Both lists are rebuilt from the captured hour and minute. The minute list restarts from the
   * captured minute whichever hour the wheel currently shows.
   */
  public final void setChooseDate(int year, int month, int day) {
    this.isCurrentDay = (this.currentYear == year && month == this.currentMonth && day == this.currentDay);
    setValidHour(this.currentHour);
    setValidMinute(this.currentMinute);
  }
  
  private HashMap _$_findViewCache;
  
  /**
   * Default-argument bridge: bit 2 of mask replaces attrs with null and bit 4 replaces defStyle
   * with 0, so mask 6 defaults both.
   */
  public TimePicker(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
  }
  
  public TimePicker(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.hours = new ArrayList<>();
    this.minutes = new ArrayList<>();
    // Every field must be set before inflation and initView, because initView reads currentHour
    // and currentMinute and fills the lists.
    this.calendar = Calendar.getInstance();
    this.currentYear = this.calendar.get(Calendar.YEAR);
    this.currentMonth = this.calendar.get(Calendar.MONTH) + 1;
    this.currentDay = this.calendar.get(Calendar.DAY_OF_MONTH);
    this.currentHour = this.calendar.get(Calendar.HOUR_OF_DAY);
    this.currentMinute = this.calendar.get(Calendar.MINUTE);
    // Inflation has to come before initView, since the wheels are looked up in the inflated
    // layout.
    View.inflate(context, R.layout.view_time_picket, this);
    initView();
  }
  
  /**
   * Looks a view up by id and keeps it in a lazily created map, so later calls for the same id
   * return the stored view.
   */
  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null)
      this._$_findViewCache = new HashMap<>(); 
    View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
    if (view == null) {
      view = findViewById(id);
      this._$_findViewCache.put(Integer.valueOf(id), view);
    } 
    return view;
  }
  
  /**
   * If the layout's views are replaced without clearing this cache, lookups keep returning the old
   * views.
   */
  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null)
      this._$_findViewCache.clear(); 
  }
  
  public TimePicker(@NotNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0, 4, null);
  }
  
  public TimePicker(@NotNull Context context) {
    this(context, null, 0, 6, null);
  }
}
