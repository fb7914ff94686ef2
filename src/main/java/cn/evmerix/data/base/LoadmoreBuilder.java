/*
 * Collects the settings for a paged RecyclerView list through chained setters, then copies them
 * into a Config in build(). Each setter stores one value and returns the same builder, so calls
 * can come in any order before build(). Anything never set keeps its default: page 0, pageSize 20,
 * threshold 5, autoRefresh off, footer shown, and Chinese loading and no-more labels. The listener
 * list is passed by reference, so the builder and every Config it builds share one list.
 */
package cn.evmerix.data.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.data.data.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class LoadmoreBuilder {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private ListCallback dataListener;
    private int page = 0;
    private int pageSize = 20;
    private int threshold = 5;
    private boolean autoRefresh = false;
    /**
     * Adapters kept in insertion order; addListenerAt can place one at a chosen position instead
     * of the end.
     */
    private List<BaseVLayoutAdapter> listeners = new ArrayList<>();
    /**
     * Holds at most one adapter; a later head call replaces it.
     */
    private BaseVLayoutAdapter headListener;
    private boolean showFooter = true;
    private String loadingText = "加载中...";
    private String noMoreText = "~ 没有更多了 ~";

    public static LoadmoreBuilder create() {
        return new LoadmoreBuilder();
    }

    public LoadmoreBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public LoadmoreBuilder setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    /**
     * Sets the layout and its listener together; setRefreshLayout alone leaves any earlier
     * listener in place.
     */
    public LoadmoreBuilder setRefreshLayoutAndListener(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshLayout = refreshLayout;
        this.refreshListener = listener;
        return this;
    }

    public LoadmoreBuilder addListener(BaseVLayoutAdapter adapter) {
        listeners.add(adapter);
        return this;
    }

    /**
     * The index follows ArrayList.add rules, 0 up to the current size: with two adapters added,
     * index 2 appends and index 3 throws IndexOutOfBoundsException.
     */
    public LoadmoreBuilder addListenerAt(int index, BaseVLayoutAdapter adapter) {
        listeners.add(index, adapter);
        return this;
    }

    /**
     * With isHead true the adapter replaces headListener and is not added to the list; otherwise
     * it is appended exactly as addListener does.
     */
    public LoadmoreBuilder addOrSetListener(BaseVLayoutAdapter adapter, boolean isHead) {
        if (isHead) {
            headListener = adapter;
        } else {
            listeners.add(adapter);
        }
        return this;
    }

    public LoadmoreBuilder setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public LoadmoreBuilder setDataListener(ListCallback listener) {
        this.dataListener = listener;
        return this;
    }

    public LoadmoreBuilder setAutoRefresh(boolean auto) {
        this.autoRefresh = auto;
        return this;
    }

    public LoadmoreBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public LoadmoreBuilder setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public LoadmoreBuilder setShowFooter(boolean show) {
        this.showFooter = show;
        return this;
    }

    public LoadmoreBuilder setLoadingAndNoMoreText(String loadingText, String noMoreText) {
        this.loadingText = loadingText;
        this.noMoreText = noMoreText;
        return this;
    }

    /**
     * Fields are read at call time, so calling build() again after more setters yields a new
     * Config, while later addListener calls also reach Configs already built, since they share the
     * list.
     */
    public Config build() {
        Config config = new Config();
        config.recyclerView = recyclerView;
        config.refreshLayout = refreshLayout;
        config.refreshListener = refreshListener;
        config.listeners = listeners;
        config.headListener = headListener;
        config.threshold = threshold;
        config.autoRefresh = autoRefresh;
        config.dataListener = dataListener;
        config.page = page;
        config.pageSize = pageSize;
        config.showFooter = showFooter;
        config.loadingText = loadingText;
        config.noMoreText = noMoreText;
        return config;
    }

    /**
     * Inner, not static, so a Config can only be made through a builder instance.
     */
    public class Config {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public SwipeRefreshLayout.OnRefreshListener refreshListener;
        public List<BaseVLayoutAdapter> listeners;
        public BaseVLayoutAdapter headListener;
        public ListCallback dataListener;
        public boolean autoRefresh;
        public int threshold;
        public int page;
        public int pageSize;
        public boolean showFooter;
        public String loadingText;
        public String noMoreText;
    }
}
