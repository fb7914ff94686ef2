/*
 * Envelope for list responses, with code, data and info filled from the JSON keys "code", "data"
 * and "msg". isSuccess compares code with ApiCode.SUCCESS. getData(Class) is how JsonListCallback
 * passes the element type to the ListData before receiving it. The create factories build failed
 * envelopes on the client.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class ApiResponseListBean<T> implements ApiResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ListData<T> data;
    @SerializedName("msg")
    private String info;

    /**
     * Built on the client with the same ERROR_LOGIN default code as ApiErrorBean.create(String).
     */
    public static ApiResponseListBean create(String errMessage) {
        ApiResponseListBean apiResponse = new ApiResponseListBean();
        apiResponse.code = ApiCode.ERROR_LOGIN;
        apiResponse.info = errMessage;
        return apiResponse;
    }

    public static ApiResponseListBean create(int code, String errMessage) {
        ApiResponseListBean apiResponse = new ApiResponseListBean();
        apiResponse.code = code;
        apiResponse.info = errMessage;
        return apiResponse;
    }

    /**
     * No-argument constructor, used by the factories and available to Gson when it deserializes.
     */
    public ApiResponseListBean() {
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the list data without setting an element class on it.
     */
    public ListData getData() {
        return data;
    }

    /**
     * Changes the held ListData, so the class set here stays on it for later getData() calls; a
     * null data makes this throw.
     */
    public ListData getData(Class clazz) {
        data.setClazz(clazz);
        return data;
    }

    public void setData(ListData data) {
        this.data = data;
    }

    @Override
    public boolean isSuccess() {
        return code == ApiCode.SUCCESS;
    }
}
