/*
 * Keeps an in-memory map from a string key to the last list result, so a page already fetched can
 * be replayed instead of requested again. A subclass first calls loadFromCache(key); on false it
 * makes the request with createCachingListener(key) or createFallbackCachingListener(key). Those
 * wrappers store a successful result under the key and pass every callback on to the matching
 * superclass listener.
 */
package cn.evmerix.data.base.support.cache;

import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

import java.util.HashMap;
import java.util.Map;

/**
 * 带缓存的加载更多页面，避免重复加载数据
 * 先调用 loadFromCache 尝试从缓存读取，读取不到时用 createCachingListener 获取的回调请求数据，返回的数据会被缓存
 */
public abstract class BaseCacheVLayoutLoadmoreActivity<T> extends BaseVLayoutLoadmoreActivity<T> {

    /**
     * One map per activity instance; a new success under the same key replaces the old entry.
     */
    private Map<String, ListData<T>> cacheMap = new HashMap<>();
    protected boolean useCache = false;

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    @Deprecated
    public ListCallback getLoadListener() {
        return super.getLoadListener();
    }

    @Override
    @Deprecated
    public ListCallback getFallbackListener() {
        return super.getFallbackListener();
    }

    /**
     * getLoadListener() is called when each callback fires, not when the wrapper is made, so
     * results reach whatever listener the superclass returns at that moment. Only successes are
     * stored; errors leave the map unchanged.
     */
    public ListCallback createCachingListener(String key) {
        return new ListCallback<T>() {
            @Override
            public void onSuccess(ListData<T> data) {
                cacheMap.put(key, data);
                getLoadListener().onSuccess(data);
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                getLoadListener().onError(errorBean);
            }

            @Override
            public void onComplete() {
                getLoadListener().onComplete();
            }
        };
    }

    public ListCallback createFallbackCachingListener(String key) {
        return new ListCallback<T>() {
            @Override
            public void onSuccess(ListData<T> data) {
                cacheMap.put(key, data);
                getFallbackListener().onSuccess(data);
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                getFallbackListener().onError(errorBean);
            }

            @Override
            public void onComplete() {
                getFallbackListener().onComplete();
            }
        };
    }

    /**
     * 从缓存获取数据
     *
     * @param key 缓存键
     * @return true 表示缓存获取数据成功
     */
    public boolean loadFromCache(String key) {
        // Example: if "p2" holds 3 items, onComplete then onSuccess run and true is returned; if
        // it holds 0 items or null, false is returned and the caller should request again even
        // though the key exists.
        if (!cacheMap.containsKey(key))
            return false;

        ListData<T> data = cacheMap.get(key);
        //空数据时不使用缓存
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            ListCallback loadListener = getLoadListener();
            loadListener.onComplete();
            loadListener.onSuccess(data);
            return true;
        }

        return false;
    }

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();
}
