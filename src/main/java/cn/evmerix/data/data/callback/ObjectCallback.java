/*
 * Receives the result of a single-object request; like ListCallback, but onSuccess gets a bare
 * bean.
 */
package cn.evmerix.data.data.callback;

import cn.evmerix.data.http.apiBean.ApiErrorBean;

public interface ObjectCallback<T> {
    void onSuccess(T bean);

    void onComplete();

    void onError(ApiErrorBean errorBean);
}
