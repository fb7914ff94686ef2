package cn.evmerix.orange.signin.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmOverloads;
import kotlin.Metadata;

import cn.evmerix.orange.signin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\b\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0006\u0010\u0018\u001a\u00020\u0013J\b\u0010\u0019\u001a\u00020\u001aH\u0002J\u001e\u0010\u001b\u001a\u00020\u001a2\u0006\u0010\u001c\u001a\u00020\u00072\u0006\u0010\u001d\u001a\u00020\u00072\u0006\u0010\u001e\u001a\u00020\u0007J\u0010\u0010\u001f\u001a\u00020\u001a2\u0006\u0010 \u001a\u00020\u0007H\u0002J\u0010\u0010!\u001a\u00020\u001a2\u0006\u0010 \u001a\u00020\u0007H\u0002R\u0016\u0010\t\u001a\n \u000b*\u0004\u0018\u00010\n0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\u0011\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0017\u001a\u0012\u0012\u0004\u0012\u00020\u00130\u0012j\b\u0012\u0004\u0012\u00020\u0013`\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\"", d2 = {"Lcn/evmerix/orange/signin/view/time/TimePicker;", "Landroid/widget/RelativeLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "calendar", "Ljava/util/Calendar;", "kotlin.jvm.PlatformType", "currentDay", "currentHour", "currentMINUTE", "currentMonth", "currentYear", "hours", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "isCurrentDay", "", "minutes", "getTime", "initView", "", "setChooseDate", "year", "month", "day", "setValidHour", "start", "setValidMinute", "app_release"}, k = 1)
public final class TimePicker extends RelativeLayout {
  private final ArrayList<String> hours;
  
  private final ArrayList<String> minutes;
  
  private boolean isCurrentDay;
  
  private final Calendar calendar;
  
  private final int currentYear;
  
  private final int currentMonth;
  
  private final int currentDay;
  
  private final int currentHour;
  
  private final int currentMinute;
  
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
  
  private final void initView() {
    setValidHour(this.currentHour);
    setValidMinute(this.currentMinute);
    ((EasyPickerView)_$_findCachedViewById(R.id.picker2)).setDataList(this.hours);
    ((EasyPickerView)_$_findCachedViewById(R.id.picker2)).setOnScrollChangedListener((EasyPickerView.OnScrollChangedListener)new EasyPickerView.OnScrollChangedListener() {
          @Override
          public void onScrollFinished(int index) {}
          
          @Override
          public void onScrollChanged(int curIndex) {
            int currentHour = TimePicker.getCalendar(TimePicker.this).get(11);
            int currentMINUTE = TimePicker.getCalendar(TimePicker.this).get(12);
            // hour entries are zero-padded, so compare against the same format
            if (Intrinsics.areEqual(TimePicker.getHours(TimePicker.this).get(curIndex), 
                String.format("%02d", Integer.valueOf(currentHour)))) {
              TimePicker.applyMinute(TimePicker.this, currentMINUTE);
            } else {
              TimePicker.applyMinute(TimePicker.this, 0);
            } 
          }
        });
    ((EasyPickerView)_$_findCachedViewById(R.id.picker3)).setDataList(this.minutes);
    ((EasyPickerView)_$_findCachedViewById(R.id.picker3)).setOnScrollChangedListener((EasyPickerView.OnScrollChangedListener)new NoOpScrollListener());
  }
  
  private final void setValidHour(int start) {
    this.hours.clear();
    if (this.isCurrentDay) {
      for (int hour = start; hour <= 23; hour++) {
        ArrayList<String> list = this.hours;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] args = { Integer.valueOf(hour) };
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } else {
      for (int hour = 0; hour <= 23; hour++) {
        ArrayList<String> list = this.hours;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] args = { Integer.valueOf(hour) };
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } 
    ((EasyPickerView)_$_findCachedViewById(R.id.picker2)).setDataList(this.hours);
  }
  
  private final void setValidMinute(int start) {
    this.minutes.clear();
    if (this.isCurrentDay) {
      for (int minute = start; minute <= 59; minute++) {
        ArrayList<String> list = this.minutes;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] args = { Integer.valueOf(minute) };
        String formatted = String.format("%02d", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
        list.add(formatted);
      } 
    } else {
      for (int minute = 0; minute <= 59; minute++) {
        ArrayList<String> list = this.minutes;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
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
    return this.hours.get(((EasyPickerView)_$_findCachedViewById(R.id.picker2)).getCurIndex()) + ":" + this.minutes.get(((EasyPickerView)_$_findCachedViewById(R.id.picker3)).getCurIndex());
  }
  
  public final void setChooseDate(int year, int month, int day) {
    this.isCurrentDay = (this.currentYear == year && month == this.currentMonth && day == this.currentDay);
    setValidHour(this.currentHour);
    setValidMinute(this.currentMinute);
  }
  
  private HashMap _$_findViewCache;
  
  @JvmOverloads
  public TimePicker(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyle);
  }
  
  @JvmOverloads
  public TimePicker(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.hours = new ArrayList<>();
    this.minutes = new ArrayList<>();
    this.calendar = Calendar.getInstance();
    int year = this.calendar.get(1);
    byte monthOffset = 1;
    this.currentYear = year;
    int month = this.calendar.get(2);
    this.currentMonth = month + monthOffset;
    this.currentDay = this.calendar.get(5);
    this.currentHour = this.calendar.get(11);
    this.currentMinute = this.calendar.get(12);
    View.inflate(context, R.layout.view_time_picket, (ViewGroup)this);
    initView();
  }
  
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
  
  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null)
      this._$_findViewCache.clear(); 
  }
  
  @JvmOverloads
  public TimePicker(@NotNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }
  
  @JvmOverloads
  public TimePicker(@NotNull Context context) {
    this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
  }
}
