/*
 * Holds the paging state that the scroll listener, the two request callbacks and the footer share.
 * page is the last page that arrived, hasNext tells whether another follows, and loading blocks
 * new requests. The constructor wires the RecyclerView and the refresh layout, and start then runs
 * the first load through the host. Each request finishes with onComplete, which calls
 * finishLoadMore. That clears loading, so only one request for a page is ever in flight.
 */
package cn.evmerix.data.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list side of the load-more pages. It lays the config's adapters out in its RecyclerView
 * (the listeners in order, then the head listener, which is the paged list, then a footer), lets
 * a pull on the refresh layout reload from the first page, asks for the next page when the list
 * is scrolled to within threshold rows of its end, and puts each page that arrives into the head
 * listener. Pages are counted from config.page; a page is asked for only after the one before it
 * has arrived and said it has a next.
 */
public class LoadMoreHelper extends RecyclerView.OnScrollListener {

    /**
     * The page that owns the list.
     */
    public interface Host {
        /** Reload from the first page (pull to refresh). */
        void onRefresh();

        /** Ask for the page after the last one that arrived. */
        void onLoadMore();

        /** The first load when the page opens without a visible refresh. */
        void initData();
    }

    /**
     * Used to show error toasts.
     */
    private final Context context;
    private final LoadmoreBuilder.Config config;
    private final Host host;
    private final FooterAdapter footer = new FooterAdapter();
    /**
     * Starts at config.page and moves up one for each appended page.
     */
    private int page;
    private boolean hasNext = false;
    /**
     * Starts true, so scrolling asks for nothing before the first load completes.
     */
    private boolean loading = true;

    /**
     * Handles the answer to a first-page request, whether it came from start or from a refresh.
     */
    private final ListCallback refreshCallback = new ListCallback() {
        @Override
        public void onSuccess(ListData data) {
            // A refresh restarts the count, so the next load-more asks for config.page + 1.
            page = config.page;
            hasNext = data != null && data.isHasNext();
            // The page is copied into a new ArrayList, so later appends change neither the reply's
            // list nor anything else holding it.
            config.headListener.setData(data == null || data.getList() == null ? new ArrayList() : new ArrayList(data.getList()));
            // Rebinding the footer switches its text between loading and no-more.
            footer.notifyDataSetChanged();
            // dataListener is optional and only observes the first page; load-more pages never
            // reach it.
            if (config.dataListener != null) {
                config.dataListener.onSuccess(data);
            }
        }

        @Override
        public void onError(ApiErrorBean errorBean) {
            // A null error or one without info shows no toast.
            ToastUtils.show(errorBean == null ? null : errorBean.getInfo(), context);
            if (config.dataListener != null) {
                config.dataListener.onError(errorBean);
            }
        }

        @Override
        public void onComplete() {
            if (config.refreshLayout != null) {
                config.refreshLayout.setRefreshing(false);
            }
            // finishLoadMore runs on success and on error alike, so loading is always cleared.
            finishLoadMore();
            if (config.dataListener != null) {
                config.dataListener.onComplete();
            }
        }
    };

    /**
     * Handles the answer to a next-page request.
     */
    private final ListCallback loadMoreCallback = new ListCallback() {
        @Override
        public void onSuccess(ListData data) {
            hasNext = data != null && data.isHasNext();
            if (data != null && data.getList() != null) {
                // page advances only when rows arrived, so an empty answer makes the next request
                // ask for the same page.
                page++;
                // This appends to the list the refresh set, which is why that list had to be a
                // mutable copy.
                List rows = config.headListener.getData();
                rows.addAll(data.getList());
                config.headListener.notifyDataSetChanged();
            }
            footer.notifyDataSetChanged();
        }

        // page stays the same, so the next scroll asks for this page again.
        @Override
        public void onError(ApiErrorBean errorBean) {
            ToastUtils.show(errorBean == null ? null : errorBean.getInfo(), context);
        }

        @Override
        public void onComplete() {
            finishLoadMore();
        }
    };

    public LoadMoreHelper(Context context, LoadmoreBuilder.Config config, final Host host) {
        this.context = context;
        this.config = config;
        this.host = host;
        this.page = config.page;
        // One layout manager serves every section, and the DelegateAdapter below stacks them.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        config.recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // The sections are stacked in this order: the fixed listeners, then the paged list, then
        // the footer.
        for (BaseVLayoutAdapter adapter : config.listeners) {
            delegateAdapter.addAdapter(adapter);
        }
        if (config.headListener != null) {
            delegateAdapter.addAdapter(config.headListener);
        }
        if (config.showFooter) {
            delegateAdapter.addAdapter(footer);
        }
        config.recyclerView.setAdapter(delegateAdapter);
        config.recyclerView.addOnScrollListener(this);
        if (config.refreshLayout != null) {
            // A supplied refreshListener replaces the default, which calls host.onRefresh.
            config.refreshLayout.setOnRefreshListener(config.refreshListener != null ? config.refreshListener : new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    host.onRefresh();
                }
            });
        }
    }

    /**
     * The first load: with autoRefresh a visible refresh, else the page's initData.
     */
    public void start() {
        // autoRefresh shows the spinner first, then loads the first page as a refresh.
        if (config.autoRefresh) {
            if (config.refreshLayout != null) {
                config.refreshLayout.setRefreshing(true);
            }
            host.onRefresh();
        } else {
            host.initData();
        }
    }

    /**
     * A refresh starts: no next page is asked for until its first page has arrived.
     */
    public void reset() {
        loading = true;
        hasNext = false;
    }

    /**
     * @param refresh true for the first page, false for the page after the last one that arrived
     */
    public int getPageNumber(boolean refresh) {
        // With a starting page of 1, after pages 1 and 2 have arrived, false gives 3.
        return refresh ? config.page : page + 1;
    }

    public int getPageSize() {
        return config.pageSize;
    }

    public ListCallback getRefreshCallback() {
        return refreshCallback;
    }

    public ListCallback getLoadMoreCallback() {
        return loadMoreCallback;
    }

    /**
     * The asked-for page has arrived or failed: the next may be asked for.
     */
    public void finishLoadMore() {
        // This also rebinds the footer, which shows no-more if the last page said there was no
        // next.
        loading = false;
        footer.notifyDataSetChanged();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Nothing is asked for while a request is in flight or once the last page has arrived.
        if (loading || !hasNext) {
            return;
        }
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        // The item count includes every section and the footer. With 20 rows plus a footer (21
        // items) and a threshold of 2, loading starts when item 18 becomes visible.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - config.threshold) {
            // loading is set before the request, so the scroll events that follow do not ask
            // again.
            loading = true;
            footer.notifyDataSetChanged();
            host.onLoadMore();
        }
    }

    /**
     * One row under the list: the loading text while more may come, the no-more text at the end.
     */
    private class FooterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setGravity(Gravity.CENTER);
            // 12 dp of padding, converted to pixels with the screen density.
            int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setTextColor(Color.GRAY);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        /**
         * The text is read at bind time, so each notifyDataSetChanged above refreshes it.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(loading || hasNext ? config.loadingText : config.noMoreText);
        }

        @Override
        public int getItemCount() {
            // Always exactly one row; it is only part of the list when config.showFooter is set.
            return 1;
        }
    }
}
