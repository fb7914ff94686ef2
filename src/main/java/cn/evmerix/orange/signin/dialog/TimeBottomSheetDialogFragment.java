package cn.evmerix.orange.signin.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.view.time.TimePicker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001:\u0001\u001cB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\r\u001a\u00020\u000eJ&\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\u001a\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00102\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\u001e\u0010\u001a\u001a\u00020\u00182\u0006\u0010\f\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0004J\u000e\u0010\u001b\u001a\u00020\u00182\u0006\u0010\u0005\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", d2 = {"Lcn/evmerix/orange/signin/dialog/TimeBottomSheetDialogFragment;", "Landroid/support/design/widget/BottomSheetDialogFragment;", "()V", "day", "", "listener", "Lcn/evmerix/orange/signin/dialog/TimeBottomSheetDialogFragment$OnItemClickListener;", "getListener", "()Lcn/evmerix/orange/signin/dialog/TimeBottomSheetDialogFragment$OnItemClickListener;", "setListener", "(Lcn/evmerix/orange/signin/dialog/TimeBottomSheetDialogFragment$OnItemClickListener;)V", "month", "year", "getTime", "", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onViewCreated", "", "view", "setChooseDate", "setOnItemClickListener", "OnItemClickListener", "app_release"}, k = 1)
public final class TimeBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private HashMap _$_findViewCache;
    private int day;
    @Nullable
    private OnItemClickListener listener;
    private int month;
    private int year;

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_choose_time_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
        super.onViewCreated(view, bundle);
        ((TextView)this._$_findCachedViewById(R.id.cancel)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(final View view) {
                if (TimeBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = TimeBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onCancelItemClick();
                }
            }
        });
        ((TextView)this._$_findCachedViewById(R.id.confirm)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(final View view) {
                if (TimeBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = TimeBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onConfirmItemClick();
                }
            }
        });
        ((TimePicker)this._$_findCachedViewById(R.id.timePicker)).setChooseDate(this.year, this.month, this.day);
    }

    @NotNull
    public final String getTime() {
        return ((TimePicker)this._$_findCachedViewById(R.id.timePicker)).getTime();
    }

    public final void setListener(@Nullable final OnItemClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    public final OnItemClickListener getListener() {
        return this.listener;
    }

    public final void setOnItemClickListener(@NotNull final OnItemClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public final void setChooseDate(final int year, final int month, final int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public View _$_findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view2;
        final View view = (View)this._$_findViewCache.get((Object)n);
        if ((view2 = view) == null) {
            final View view3 = this.getView();
            if (view3 == null) {
                return null;
            }
            view2 = view3.findViewById(n);
            this._$_findViewCache.put((Object)n, (Object)view2);
        }
        return view2;
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache!=null) this._$_findViewCache.clear();
    }

    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&\u00a8\u0006\u0005", d2 = {"Lcn/evmerix/orange/signin/dialog/TimeBottomSheetDialogFragment$OnItemClickListener;", "", "onCancelItemClick", "", "onOnConfirmItemClick", "app_release"}, k = 1)
    public interface OnItemClickListener {
        void onCancelItemClick();

        void onConfirmItemClick();
    }
}
