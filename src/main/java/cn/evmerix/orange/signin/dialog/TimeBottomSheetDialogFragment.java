/*
 * Bottom sheet that inflates a time-picking layout and relays cancel and confirm taps to an
 * optional OnItemClickListener. When its view is created, it seeds the TimePicker with a date
 * stored beforehand through setChooseDate. The caller reads the result with getTime while the view
 * exists. Views are found through an id-keyed cache that onDestroyView empties, so a recreated
 * view never receives stale references.
 */
package cn.evmerix.orange.signin.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.view.time.TimePicker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private HashMap _$_findViewCache;
    /**
     * day, month and year hold whatever setChooseDate last stored and stay 0 if it was never
     * called.
     */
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
        // A null view makes Intrinsics.checkParameterIsNotNull throw before any click handler is
        // attached.
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
        super.onViewCreated(view, bundle);
        ((TextView)this._$_findCachedViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // Taps do nothing while no listener is set. The throwNpe branch runs only if the
                // second read of the listener returns null.
                if (TimeBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = TimeBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onCancelItemClick();
                }
            }
        });
        ((TextView)this._$_findCachedViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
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
        // Returns the picker's current value. When the fragment has no view, the lookup yields
        // null and this call throws a NullPointerException.
        return ((TimePicker)this._$_findCachedViewById(R.id.timePicker)).getTime();
    }

    /**
     * Accepts null and so clears the listener, unlike setOnItemClickListener, which throws on
     * null.
     */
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

    /**
     * Only stores the values; onViewCreated passes them to the TimePicker in year, month, day
     * order. Call this before the sheet is shown. A later call changes the fields but leaves an
     * already created picker untouched until the view is recreated.
     */
    public final void setChooseDate(final int year, final int month, final int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * On a cache miss it searches the root view and stores the result. If there is no view, it
     * returns null without caching. A stored null counts as a miss, so that id is looked up again.
     */
    public View _$_findCachedViewById(final int n) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view2;
        final View view = (View)this._$_findViewCache.get(n);
        if ((view2 = view) == null) {
            final View view3 = this.getView();
            if (view3 == null) {
                return null;
            }
            view2 = view3.findViewById(n);
            this._$_findViewCache.put(n, view2);
        }
        return view2;
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache!=null) this._$_findViewCache.clear();
    }

    public void onDestroyView() {
        // The cache is emptied after the view is destroyed, so a freshly inflated layout is never
        // matched with old views.
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public interface OnItemClickListener {
        void onCancelItemClick();

        void onConfirmItemClick();
    }
}
