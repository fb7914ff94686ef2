/*
 * Bottom sheet that inflates a date-picking layout and relays its cancel and confirm taps to an
 * optional OnItemClickListener. The caller reads the chosen value with getDate, which works only
 * while the fragment has a view. View lookups go through an id-to-view cache that onDestroyView
 * empties, so a recreated view never receives stale references.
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
import cn.evmerix.orange.signin.view.time.DatePicker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DateBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Created lazily on the first lookup; it is cleared rather than set back to null when the view
     * is destroyed.
     */
    private HashMap _$_findViewCache;
    @Nullable
    private OnItemClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Intrinsics.checkParameterIsNotNull throws when its argument is null, so a null inflater
        // fails here immediately.
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_choose_date_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
        super.onViewCreated(view, bundle);
        ((TextView)this._$_findCachedViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // Taps are ignored while no listener is set. The listener is read a second time
                // after the check, and the throwNpe branch runs only if that second read returns
                // null.
                if (DateBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = DateBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onCancelItemClick();
                }
            }
        });
        ((TextView)this._$_findCachedViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (DateBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = DateBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onConfirmItemClick();
                }
            }
        });
    }

    @NotNull
    public final String getDate() {
        // Returns the picker's current value. When the fragment has no view, the lookup returns
        // null and this call throws a NullPointerException.
        return ((DatePicker)this._$_findCachedViewById(R.id.datePick)).getDate();
    }

    /**
     * Accepts null and so removes the listener, whereas setOnItemClickListener throws on null.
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
     * On a cache miss it searches the fragment's root view and stores the result. If there is no
     * view, it returns null without caching anything. A stored null reads as a miss, so that id is
     * searched again next time.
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

    /**
     * Clearing the cache here stops views of the destroyed layout from being returned once a new
     * layout is inflated.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public interface OnItemClickListener {
        void onCancelItemClick();

        void onConfirmItemClick();
    }
}
