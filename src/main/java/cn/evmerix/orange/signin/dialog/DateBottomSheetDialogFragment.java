package cn.evmerix.orange.signin.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.j.b.ah;
import b.y;

import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ResourceIds;
import cn.evmerix.orange.signin.view.time.DatePicker;

import java.util.HashMap;

import org.b.a.d_2;
import org.b.a.e_2;

@y(RS = {1, 1, 11}, RT = {1, 0, 2}, RU = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\t\u001a\u00020\nJ&\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\u001a\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\f2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\u000e\u0010\u0016\u001a\u00020\u00142\u0006\u0010\u0003\u001a\u00020\u0004R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0018", RV = {"Lcn/evmerix/orange/signin/dialog/DateBottomSheetDialogFragment;", "Landroid/support/design/widget/BottomSheetDialogFragment;", "()V", "listener", "Lcn/evmerix/orange/signin/dialog/DateBottomSheetDialogFragment$OnItemClickListener;", "getListener", "()Lcn/evmerix/orange/signin/dialog/DateBottomSheetDialogFragment$OnItemClickListener;", "setListener", "(Lcn/evmerix/orange/signin/dialog/DateBottomSheetDialogFragment$OnItemClickListener;)V", "getDate", "", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onViewCreated", "", "view", "setOnItemClickListener", "OnItemClickListener", "app_release"}, zI = 1)
public final class DateBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private HashMap _$_findViewCache;
    @e_2
    private OnItemClickListener listener;

    @org.b.a.e_2
    @Override
    public View onCreateView(@d_2 final LayoutInflater inflater, @e_2 final ViewGroup container, @e_2 final Bundle savedInstanceState) {
        if (inflater == null) {
            ah.k(inflater, "inflater");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.bottom_choose_date_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        if (view == null) {
            ah.k(view, "view");
        }
        super.onViewCreated(view, bundle);
        ((TextView)this._$_findCachedViewById(ResourceIds.Id.cancel)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(final View view) {
                if (DateBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = DateBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        ah.Vf();
                    }
                    listener.onCancelItemClick();
                }
            }
        });
        ((TextView)this._$_findCachedViewById(ResourceIds.Id.confirm)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(final View view) {
                if (DateBottomSheetDialogFragment.this.getListener() != null) {
                    final OnItemClickListener listener = DateBottomSheetDialogFragment.this.getListener();
                    if (listener == null) {
                        ah.Vf();
                    }
                    listener.onOnConfirmItemClick();
                }
            }
        });
    }

    @org.b.a.d_2
    public final String getDate() {
        return ((DatePicker)this._$_findCachedViewById(ResourceIds.Id.datePick)).getDate();
    }

    public final void setListener(@e_2 final OnItemClickListener listener) {
        this.listener = listener;
    }

    @e_2
    public final OnItemClickListener getListener() {
        return this.listener;
    }

    public final void setOnItemClickListener(@org.b.a.d_2 final OnItemClickListener listener) {
        ah.k(listener, "listener");
        this.listener = listener;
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

    @y(RS = {1, 1, 11}, RT = {1, 0, 2}, RU = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&\u00a8\u0006\u0005", RV = {"Lcn/evmerix/orange/signin/dialog/DateBottomSheetDialogFragment$OnItemClickListener;", "", "onCancelItemClick", "", "onOnConfirmItemClick", "app_release"}, zI = 1)
    public interface OnItemClickListener {
        void onCancelItemClick();

        void onOnConfirmItemClick();
    }
}
