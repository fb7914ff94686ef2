/*
 * Turns a Retrofit response whose data is a raw JSON object into a typed result for an
 * ObjectCallback, converting that data with Gson into the class given at construction. onResponse
 * splits on HTTP success: a body flagged successful goes to onSuccess, a body flagged failed goes
 * to onError with its info, and HTTP errors are read from the error body. A 401 or 411 status, or
 * an error body whose code is UNAUTHORIZED, shows a toast and posts a LogoutEvent before onError.
 * onFailure turns transport exceptions into user-facing errors by matching their message text, and
 * both methods finish by calling onComplete.
 */
package cn.evmerix.data.http.adapter;

import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.event.LogoutEvent;
import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class JsonBeanCallback<T> implements Callback<ApiResponseBean<JsonObject>> {

    ObjectCallback callback;
    /**
     * Target class for the Gson conversion of the data object; the type parameter T plays no part
     * in that conversion.
     */
    Class type;

    public JsonBeanCallback(Class type, ObjectCallback callback) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ApiResponseBean<JsonObject>> call, Response<ApiResponseBean<JsonObject>> response) {
        if (response.isSuccessful()) {
            ApiResponseBean<JsonObject> bean = response.body();
            // Any exception in this block goes to onFailure instead, including one from a null
            // body or one thrown by the callback's own onSuccess.
            try {
                if (bean.isSuccess()) {
                    if (bean.getData() != null) {
                        callback.onSuccess(new Gson().fromJson(bean.getData(), type));
                    } else {
                        // With no data, Gson is given an empty string, which it returns as null,
                        // so onSuccess receives null rather than an instance.
                        callback.onSuccess(new Gson().fromJson("", type));
                    }
                } else {
                    callback.onError(ApiErrorBean.create(bean.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onFailure reports the error and calls onComplete itself, so returning here
                // avoids a second onComplete at the end of this method.
                onFailure(call, e);
                return;
            }
        } else {
            // 401 and 411 mean the session was taken over by another device
            if (response.code() == ApiCode.UNAUTHORIZED || response.code() == 411) {
                ToastUtils.show("您的账号已在其他设备上登录", DataHelper.context);
                EventBus.getDefault().post(new LogoutEvent());
                callback.onError(ApiErrorBean.create(response.code(), ""));
            } else {
                try {
                    // For other statuses the error body is expected to hold an ApiErrorBean; if
                    // reading or parsing it throws, the catch falls back to the HTTP status and
                    // its reason phrase.
                    String json = response.errorBody().string();
                    ApiErrorBean result = JsonUtils.fromJson(json, ApiErrorBean.class);
                    // A server code of UNAUTHORIZED inside an error that is not a 401 or 411 is
                    // handled like those statuses: toast, LogoutEvent, then onError with the HTTP
                    // code and an empty message.
                    if (result.getCode() == ApiCode.UNAUTHORIZED) {
                        ToastUtils.show("您的账号已在其他设备上登录", DataHelper.context);
                        EventBus.getDefault().post(new LogoutEvent());
                        callback.onError(ApiErrorBean.create(response.code(), ""));
                    } else
                        callback.onError(ApiErrorBean.create(response.code(), result.getInfo()));

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(ApiErrorBean.create(response.code(), response.message()));
                }
            }
        }
        callback.onComplete();
    }

    @Override
    public void onFailure(Call<ApiResponseBean<JsonObject>> call, Throwable e) {
        e.printStackTrace();
        ApiErrorBean result;
        try {
            // Branches are tested in order on the exception message, so a message containing both
            // "timeout" and "Canceled" gets the timeout text. Cancellations, and parse errors
            // naming JsonObject or BEGIN_ARRAY, produce an error with an empty message; any other
            // message is passed on as is.
            if (e.getMessage().contains("unexpected end of stream on okhttp3.Address@") || e.getMessage().contains("Failed to connect to")) {
                result = ApiErrorBean.create(ApiCode.ERROR_SERVER, "无法链接网络，请检查网络是否通畅");
            } else if (e.getMessage().contains("timeout")) {
                result = ApiErrorBean.create(ApiCode.ERROR_SERVER, "链接超时，请检查网络是否通畅");
            } else if (e.getMessage().contains("Canceled")) {
                result = ApiErrorBean.create("");
            } else if (e.getMessage().contains("com.google.gson.JsonObject")) {
                result = ApiErrorBean.create("");
            } else if (e.getMessage().contains("BEGIN_ARRAY")) {
                result = ApiErrorBean.create("");
            } else {
                result = ApiErrorBean.create(e.getMessage());
            }
            callback.onError(result);
        } catch (Exception e2) {
            callback.onError(ApiErrorBean.create(ApiCode.ERROR_SERVER, "无法链接网络，请检查网络是否通畅"));
        }

        callback.onComplete();
    }
}
