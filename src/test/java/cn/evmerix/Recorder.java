/*
 * Test callback that keeps the last success bean and error, counts successes, errors and
 * completions, and notes whether a success came before the first completion.
 */
package cn.evmerix;

import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

/**
 * Counts what a data-layer callback is told.
 */
@SuppressWarnings("rawtypes")
public class Recorder implements ObjectCallback, ListCallback {
    public Object bean;
    public ApiErrorBean error;
    public int successes;
    public int errors;
    public int completes;
    public boolean successBeforeComplete;

    @Override
    public void onSuccess(Object bean) {
        this.bean = bean;
        successes++;
    }

    @Override
    public void onSuccess(ListData data) {
        // A list reply is counted as an ordinary success, with the ListData as its bean.
        onSuccess((Object) data);
    }

    @Override
    public void onError(ApiErrorBean error) {
        this.error = error;
        errors++;
    }

    @Override
    public void onComplete() {
        // Only the first completion sets the flag, so later completions cannot change it.
        if (completes++ == 0) {
            successBeforeComplete = successes > 0;
        }
    }
}
