/*
 * Submits a real-name authentication application for the current user to a yc-api endpoint and
 * delivers the result to the caller's callback as an EmptyBean.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Desc: 实名认证 Api
 */

public class RealNameAuthApi extends BaseApi {

    private static String ycUrlPrefix = "yc-api/";


    @Override
    public String resolvePath(String path) {
        return ycUrlPrefix + path;
    }


    /**
     * 提交实名认证
     */
    public void submitRealNameAuth(String realName, String applyDesc, String applyImages, ObjectCallback<EmptyBean> objectCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("realName", realName);
        body.addProperty("applyDesc", applyDesc);
        // The user id comes from UserSession at call time, not from a parameter.
        body.addProperty("userId", UserSession.getUser().id);
        // applyImages goes out as a JSON array that holds the single applyImages string passed in.
        JsonArray applyImagesArray = new JsonArray();
        applyImagesArray.add(applyImages);
        body.add("applyImages", applyImagesArray);
        // The call is registered with addApiCall before enqueue, as in the other API methods.
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(resolvePath("yc:auth-poser-applies"), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(EmptyBean.class, objectCallback));
    }

}
