/*
 * Turns a Retrofit list response into a typed list for a ListCallback by passing the element class
 * to ApiResponseListBean.getData. onResponse splits on HTTP success: a successful envelope goes to
 * onSuccess and a failed one to onError with its info. Non-2xx responses with status 401 or 411,
 * or with an error body coded UNAUTHORIZED, show a toast and post a LogoutEvent before onError.
 * onFailure maps transport and parse exceptions to errors by matching message text, and both
 * methods end with onComplete.
 */
package cn.evmerix.data.http.adapter;

import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.event.LogoutEvent;
import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class JsonListCallback<T> implements Callback<ApiResponseListBean<JsonArray>> {

    ListCallback callback;
    /**
     * Element class handed to getData on the response envelope, which stores it on the list data
     * before returning it.
     */
    Class type;

    public JsonListCallback(Class type, ListCallback callback) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ApiResponseListBean<JsonArray>> call, Response<ApiResponseListBean<JsonArray>> response) {
        if (response.isSuccessful()) {
            // Unlike the single-object adapter, the body is read inside the try, so a null body
            // also ends up in onFailure.
            try {
                ApiResponseListBean<JsonArray> bean = response.body();
                if (bean.isSuccess()) {
                    // If the envelope's data is null, getData(type) throws and the catch routes
                    // the failure to onFailure.
                    callback.onSuccess(bean.getData(type));
                } else {
                    callback.onError(ApiErrorBean.create(bean.getInfo()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(call, e);
                // onFailure already calls onComplete, so returning skips the onComplete at the end
                // of this method.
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
                    // For other statuses the error body is parsed as an ApiErrorBean; any
                    // exception while reading or parsing it falls back to the HTTP status and
                    // reason phrase.
                    String json = response.errorBody().string();
                    ApiErrorBean result = JsonUtils.fromJson(json, ApiErrorBean.class);
                    // An UNAUTHORIZED code in the body of a non-401 error response still triggers
                    // the toast, the LogoutEvent and an onError with an empty message.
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
    public void onFailure(Call<ApiResponseListBean<JsonArray>> call, Throwable e) {
        e.printStackTrace();
        try {
            ApiErrorBean result;
            // Checked in order against the message; this list also treats "Unable to resolve host"
            // as no network. For example, "timeout" gets the timeout text, and cancellations or
            // Gson messages naming "JSON Array", BEGIN_ARRAY or JsonObject give an empty message.
            if (e.getMessage().contains("unexpected end of stream on okhttp3.Address@") || e.getMessage().contains("Failed to connect to") || e.getMessage().contains("Unable to resolve host")) {
                result = ApiErrorBean.create(ApiCode.ERROR_SERVER, "无法链接网络，请检查网络是否通畅");
            } else if (e.getMessage().contains("timeout")) {
                result = ApiErrorBean.create(ApiCode.ERROR_SERVER, "链接超时，请检查网络是否通畅");
            } else if (e.getMessage().contains("Canceled")) {
                result = ApiErrorBean.create("");
            } else if (e.getMessage().contains("JSON Array")) {
                result = ApiErrorBean.create("");
            } else if (e.getMessage().contains("BEGIN_ARRAY")) {
                result = ApiErrorBean.create("");
            } else if (e.getMessage().contains("com.google.gson.JsonObject")) {
                result = ApiErrorBean.create("");
            } else {
                result = ApiErrorBean.create(e.getMessage());
            }
            callback.onError(result);
        } catch (Exception e2) {
            // When the message is null or matching fails, the error passed on carries the
            // secondary exception's own message rather than a fixed text.
            e2.printStackTrace();
            callback.onError(ApiErrorBean.create(e2.getMessage()));
        }
        callback.onComplete();
    }
}
