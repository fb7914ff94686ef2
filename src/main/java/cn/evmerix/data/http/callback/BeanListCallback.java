/*
 * Turns a Retrofit response into ListCallback events. The body, or on an HTTP error the error body
 * parsed by JsonUtils, becomes an ApiResponseListBean whose data goes to onSuccess. Failures go to
 * onError as an ApiErrorBean, and every path of both methods then calls onComplete. A 401 also
 * posts LogoutEvent on the EventBus. onFailure sorts transport errors by the text of the exception
 * message.
 */
package cn.evmerix.data.http.callback;

import android.text.TextUtils;
import android.util.Log;

import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.AppConfig;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.event.LogoutEvent;
import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Same flow as BeanCallback, but it delivers ListData to a ListCallback.
 */
public class BeanListCallback<T> implements Callback<T> {
    /**
     * Typed with the raw ListCallback, so the page from getData is handed over unchecked.
     */
    cn.evmerix.data.data.callback.ListCallback callback;

    public BeanListCallback(cn.evmerix.data.data.callback.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Starts as a placeholder error, so the debug log still has a value if the cast or parse
        // throws before reassignment.
        ApiResponseListBean result = ApiResponseListBean.create(ApiCode.ERROR_LOGIN, "转换错误");
        try {
            if (response.isSuccessful()) {
                // The cast assumes the service method declared ApiResponseListBean as its body
                // type. A different type throws ClassCastException, and an empty body leaves
                // result null so isSuccess throws; both end in the catch.
                result = (ApiResponseListBean) response.body();
            } else {
                // The error body is read fully as bytes. A missing error body throws and is
                // reported through the catch.
                String errorBody = new String(response.errorBody().bytes());
                result = JsonUtils.fromJson(errorBody, ApiResponseListBean.class);
            }
            // An HTTP 401 takes this branch even when the parsed envelope itself reports success.
            if (response.code() != ApiCode.UNAUTHORIZED && result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                // 401 means the session was taken over by another device
                if (response.code() == ApiCode.UNAUTHORIZED) {
                    EventBus.getDefault().post(new LogoutEvent());
                    ToastUtils.show("您的账号已在其他设备上登录", DataHelper.context);
                }
                // The error carries the envelope's own code and msg, not the HTTP status.
                callback.onError(ApiErrorBean.create(result.getCode(), result.getInfo()));
            }
            callback.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            // On a 401 after a parse failure, only logout is posted and no onError reaches the
            // callback. Either way it completes.
            if (response.code() == ApiCode.UNAUTHORIZED) {
                EventBus.getDefault().post(new LogoutEvent());
            } else
                callback.onError(ApiErrorBean.create(e.getMessage()));
            callback.onComplete();
        }
        // Runs after both the normal path and the catch, so it logs whatever result held last.
        if (AppConfig.debug)
            Log.i("api http", JsonUtils.toJson(result));
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        e.printStackTrace();
        Log.d("Retrofit:onFailure", "" + e.getMessage());
        // A null or empty message is handled first, so the contains checks below never see null.
        if(TextUtils.isEmpty(e.getMessage())){
            callback.onError(ApiErrorBean.create("未知错误"));
            callback.onComplete();
        }else {
            // A connection failure and an unresolved host get the same ERROR_SERVER code and retry
            // message.
            if (e.getMessage().contains("Failed to connect to")) {
                callback.onError(ApiErrorBean.create(ApiCode.ERROR_SERVER, "网络访问出现错误，请稍后重试"));
                callback.onComplete();
            } else if (e.getMessage().contains("Socket closed") || e.getMessage().contains("Canceled")) {
                // Cancelled or closed calls complete quietly, without an error.
                callback.onComplete();
            } else if (e.getMessage().contains("Unable to resolve host")) {
                callback.onError(ApiErrorBean.create(ApiCode.ERROR_SERVER, "网络访问出现错误，请稍后重试"));
                callback.onComplete();
            } else {
                // Any other message is passed on as it is, without an explicit code.
                callback.onError(ApiErrorBean.create(e.getMessage()));
                callback.onComplete();
            }
        }
    }
}
