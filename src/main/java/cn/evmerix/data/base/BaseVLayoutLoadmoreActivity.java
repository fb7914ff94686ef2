/*
 * Base activity for a paged list. In onCreate, setContentView builds the head bar, initView finds
 * the views, and the LoadMoreHelper reads vLayoutConfig and starts the first load. A subclass
 * implements initData from LoadMoreHelper.Host as well as the abstract methods. Requests take
 * their page from getPageNumber and their callback from the getters below.
 */
package cn.evmerix.data.base;

import android.os.Bundle;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.data.data.callback.ListCallback;

/**
 * An activity with a head bar over a paged list (see LoadMoreHelper). Its layout is
 * getLayoutResId; on create initView runs, then vLayoutConfig is read and the first load starts.
 * initData loads the first page quietly, firstLoad is what a refresh reloads, loadMore asks for
 * the next page; each hands the refresh or load-more callback to its request.
 */
public abstract class BaseVLayoutLoadmoreActivity<T> extends BaseHeadActivity implements LoadMoreHelper.Host {

    private LoadMoreHelper loadMoreHelper;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract LoadmoreBuilder.Config vLayoutConfig();

    public abstract void firstLoad();

    public abstract void loadMore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView so that the layout's views exist.
        setContentView(getLayoutResId());
        initView();
        // vLayoutConfig is read only after initView, so it can refer to the views initView found.
        loadMoreHelper = new LoadMoreHelper(this, vLayoutConfig(), this);
        loadMoreHelper.start();
    }

    @Override
    public void onRefresh() {
        // reset comes first, so scrolling cannot ask for a next page while the first page is
        // reloading.
        loadMoreHelper.reset();
        firstLoad();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * With a starting page of 1, true gives 1; false gives the last page that arrived plus one.
     */
    public int getPageNumber(boolean refresh) {
        return loadMoreHelper.getPageNumber(refresh);
    }

    public int getPageSize() {
        return loadMoreHelper.getPageSize();
    }

    public ListCallback getRefreshListCallBack() {
        return loadMoreHelper.getRefreshCallback();
    }

    /**
     * Another name for the refresh callback.
     */
    public ListCallback getLoadListener() {
        return getRefreshListCallBack();
    }

    public ListCallback getLoadMoreListCallBack() {
        return loadMoreHelper.getLoadMoreCallback();
    }

    /**
     * Another name for the load-more callback.
     */
    public ListCallback getFallbackListener() {
        return getLoadMoreListCallBack();
    }
}
