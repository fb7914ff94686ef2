/*
 * Error value handed to callbacks, filled either from parsed error bodies or by the two create
 * factories. It never reports success. getInfo builds the display message from the stored fields,
 * and create(String) applies ApiCode.ERROR_LOGIN when no code is given.
 */
package cn.evmerix.data.http.apiBean;

import android.text.TextUtils;

import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.ApiResponse;

public class ApiErrorBean implements ApiResponse {
    /**
     * status and detail back getCode/setCode and getInfo/setInfo.
     */
    public int status;
    public String detail;

    public String error;
    public String error_description;

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int code) {
        this.status = code;
    }

    @Override
    public String getInfo() {
        // Without a detail, fall back to the error code and translate a rejected login
        if (TextUtils.isEmpty(detail) && !TextUtils.isEmpty(error)) {
            // Example: detail null and error "invalid_grant" give the fixed wrong-credentials
            // text; error "server_error" gives "server_error"; both empty give "".
            if (error.equals("invalid_grant")) {
                return "账号密码不对";
            } else
                return error;
        }
        return detail == null ? "" : detail;
    }

    @Override
    public void setInfo(String msg) {
        this.detail = msg;
    }

    /**
     * ApiCode.ERROR_LOGIN is the fixed code used when the caller supplies none.
     */
    public static ApiErrorBean create(String msg) {
        ApiErrorBean errorBean = new ApiErrorBean();
        errorBean.status = ApiCode.ERROR_LOGIN;
        errorBean.detail = msg;
        return errorBean;
    }

    /**
     * Used where the callbacks know the status, usually the HTTP code or ApiCode.ERROR_SERVER.
     */
    public static ApiErrorBean create(int code, String msg) {
        ApiErrorBean errorBean = new ApiErrorBean();
        errorBean.status = code;
        errorBean.detail = msg;
        return errorBean;
    }
}
