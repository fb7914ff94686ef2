/*
 * Receives the result of a list request: ListData on success, ApiErrorBean on error, and an
 * onComplete notice.
 */
package cn.evmerix.data.data.callback;

import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

public interface ListCallback<T> {
    void onSuccess(ListData<T> bean);

    void onComplete();

    void onError(ApiErrorBean errorBean);

}
