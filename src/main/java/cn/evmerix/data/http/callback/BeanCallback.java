/*
 * Handles responses whose body is cast to ApiResponseBean, reading the error body into the same
 * type when the HTTP status fails, and forwards the envelope's data or error to an ObjectCallback.
 * Without an exception, a 401 status always takes the error path after posting a LogoutEvent and
 * showing a toast. onFailure maps connection, DNS and cancellation messages to fixed results. When
 * AppConfig.debug is set, the parsed envelope is logged after each response.
 */
package cn.evmerix.data.http.callback;

import android.util.Log;

import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.AppConfig;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.event.LogoutEvent;
import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class BeanCallback<T> implements Callback<T> {

    ObjectCallback callback;

    public BeanCallback(ObjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ApiResponseBean result = null;
        try {
            if (response.isSuccessful()) {
                // The cast assumes T is an ApiResponseBean; any other body type throws
                // ClassCastException, which goes to the catch.
                result = (ApiResponseBean) response.body();
            } else {
                String errorBody = new String(response.errorBody().bytes());
                result = JsonUtils.fromJson(errorBody, ApiResponseBean.class);
            }
            // A non-2xx response whose parsed envelope says success still reaches onSuccess,
            // unless the status is 401.
            if (response.code() != ApiCode.UNAUTHORIZED && result.isSuccess()) {
                callback.onSuccess(result.getData());
            } else {
                // 401 means the session was taken over by another device
                if (response.code() == ApiCode.UNAUTHORIZED) {
                    EventBus.getDefault().post(new LogoutEvent());
                    ToastUtils.show("您的账号已在其他设备上登录", DataHelper.context);
                }
                // The error carries the envelope's own code and info, not the HTTP status.
                callback.onError(ApiErrorBean.create(result.getCode(), result.getInfo()));
            }
            callback.onComplete();
        } catch (Exception e) {
            // If parsing threw on a 401, only logout is posted and the callback gets no onError.
            // Either way it completes.
            e.printStackTrace();
            if (response.code() == ApiCode.UNAUTHORIZED) {
                EventBus.getDefault().post(new LogoutEvent());
            } else
                callback.onError(ApiErrorBean.create(e.getMessage()));
            callback.onComplete();
        }
        // Runs after both paths; result is still null if the exception came before parsing.
        if (AppConfig.debug)
            Log.i("api http", JsonUtils.toJson(result));
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        e.printStackTrace();
        try {
            if (e.getMessage().contains("Failed to connect to")) {
                callback.onError(ApiErrorBean.create(ApiCode.ERROR_SERVER, "网络访问出现错误，请稍后重试"));
                callback.onComplete();
            } else if (e.getMessage().contains("Socket closed") || e.getMessage().contains("Canceled")) {
                callback.onComplete();
            } else if (e.getMessage().contains("Unable to resolve host")) {
                callback.onError(ApiErrorBean.create(ApiCode.ERROR_SERVER, "网络访问出现错误，请稍后重试"));
                callback.onComplete();
            } else {
                callback.onError(ApiErrorBean.create(e.getMessage()));
                callback.onComplete();
            }
        } catch (Exception e2) {
            // A throwable without a message fails the first contains call; it is reported as an
            // unknown error.
            if (e.getMessage() == null) {
                callback.onError(ApiErrorBean.create("未知错误"));
                callback.onComplete();
            }
        }
    }
}
