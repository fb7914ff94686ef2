/*
 * Turns a typed list into one vlayout section. The DelegateAdapter callbacks forward to the onMy
 * methods that subclasses implement, and the row count is always the size of data. LoadMoreHelper
 * replaces the rows through setData on refresh and appends to getData on load more.
 */
package cn.evmerix.data.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a vlayout list: its rows are the items of data, laid out by
 * onMyCreateLayoutHelper (one column unless a subclass says otherwise).
 */
public abstract class BaseVLayoutAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /**
     * Starts empty, so the section has no rows until setData runs.
     */
    private List<T> data = new ArrayList<>();

    /**
     * Callers may add to this list directly, but must then call notifyDataSetChanged.
     * LoadMoreHelper does this.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the rows with this list (kept, not copied) and redraws them.
     */
    public void setData(List<T> data) {
        // The list must not be null, since getItemCount calls size on it. It must be mutable when
        // pages are appended to it.
        this.data = data;
        notifyDataSetChanged();
    }

    public abstract int getMyItemViewType(int position);

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    /**
     * Override to give this section another layout, such as a grid.
     */
    public LayoutHelper onMyCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return onMyCreateLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return getMyItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onMyBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
