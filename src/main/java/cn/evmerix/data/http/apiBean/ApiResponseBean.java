/*
 * Gson maps the server's JSON envelope into this generic bean. Callers check isSuccess before
 * getData, and read getInfo for the server's message when it fails.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for single-object responses, mapped from the server's code, data and msg keys. Success
 * means code == 0.
 */
public class ApiResponseBean<T> implements ApiResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private T data;
    /**
     * The JSON key msg is exposed as info through getInfo and setInfo.
     */
    @SerializedName("msg")
    private String info;

    public ApiResponseBean() {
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

    public T getData() {
        return data;
    }

    /**
     * Only code decides success; data can still be null when code is 0.
     */
    @Override
    public boolean isSuccess() {
        return code == ApiCode.SUCCESS;
    }
}
