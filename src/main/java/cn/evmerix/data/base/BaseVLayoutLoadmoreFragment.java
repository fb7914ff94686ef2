/*
 * Base fragment for a paged list. onCreateView inflates getLayoutResId and wraps it in a head bar
 * when hasHead is true. onViewCreated then runs initView, builds the LoadMoreHelper from
 * vLayoutConfig and starts the first load. A subclass implements initData from
 * LoadMoreHelper.Host. Requests take their page from getPageNumber and their callback from the
 * getters.
 */
package cn.evmerix.data.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.data.data.callback.ListCallback;

/**
 * A fragment with a head bar, unless hasHead says none, over a paged list (see LoadMoreHelper).
 * Its view is getLayoutResId; once it is made, initView runs, then vLayoutConfig is read and the
 * first load starts. initData loads the first page quietly, firstLoad is what a refresh reloads,
 * loadMore asks for the next page; each hands the refresh or load-more callback to its request.
 */
public abstract class BaseVLayoutLoadmoreFragment<T> extends BaseHeadFragment implements LoadMoreHelper.Host {

    private LoadMoreHelper loadMoreHelper;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract LoadmoreBuilder.Config vLayoutConfig();

    public abstract void firstLoad();

    public abstract void loadMore();

    /**
     * A list that is a page of another screen, under that screen's head, has none of its own.
     */
    public boolean hasHead() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is ignored; the view returned below is the one the fragment
        // uses.
        super.onCreateView(inflater, container, savedInstanceState);
        // false leaves attaching to the fragment manager; the container only supplies layout
        // params.
        View content = inflater.inflate(getLayoutResId(), container, false);
        return hasHead() ? addHead(content) : content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs once the view exists, and before vLayoutConfig is read, because the config
        // refers to its views.
        initView();
        // The helper gets the activity as its context, which it uses to build the layout manager
        // and show toasts.
        loadMoreHelper = new LoadMoreHelper(getActivity(), vLayoutConfig(), this);
        loadMoreHelper.start();
    }

    @Override
    public void onRefresh() {
        // reset comes first, so no next page is asked for while the first page reloads.
        loadMoreHelper.reset();
        firstLoad();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    public int getPageNumber(boolean refresh) {
        return loadMoreHelper.getPageNumber(refresh);
    }

    public int getPageSize() {
        return loadMoreHelper.getPageSize();
    }

    public ListCallback getRefreshListCallBack() {
        return loadMoreHelper.getRefreshCallback();
    }

    public ListCallback getLoadListener() {
        return getRefreshListCallBack();
    }

    public ListCallback getLoadMoreListCallBack() {
        return loadMoreHelper.getLoadMoreCallback();
    }

    public ListCallback getFallbackListener() {
        return getLoadMoreListCallBack();
    }

    /**
     * null until onViewCreated has run.
     */
    public LoadMoreHelper getLoadMoreHelper() {
        return loadMoreHelper;
    }
}
