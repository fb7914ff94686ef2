/*
 * Sends two requests to yc-api paths: one fetches a one-item page of about-us entries, the other
 * updates the current user's location. Each method builds its path through resolvePath, passes the
 * Retrofit Call to addApiCall and then enqueues it. Results arrive asynchronously through the JSON
 * callback adapters.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.other.AboutUsBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.Map;

/**
 * Desc: 关于我们接口
 */

public class AboutUsApi extends BaseApi {

    /**
     * Prepended to each relative path by resolvePath, so "info:abouts" becomes
     * "yc-api/info:abouts".
     */
    private static String ycUrlPrefix = "yc-api/";

    @Override
    public String resolvePath(String path) {
        return ycUrlPrefix + path;
    }

    @SuppressWarnings("unchecked")
    public void getAboutUs(ListCallback<AboutUsBean> listCallback) {
        // Requests page 0 with size 1, so the caller gets at most the first entry.
        Map<String, String> params = new RequestParams().builder().page(0).size(1).build();

        Call call = ApiFactory.getService().getList(resolvePath("info:abouts"), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback<>(AboutUsBean.class, listCallback));
    }

    @SuppressWarnings("unchecked")
    public void updateLocation(String location, ObjectCallback<EmptyBean> objectCallback) {
        int id = UserSession.getUser().id;
        JsonObject body = new JsonObject();
        body.addProperty("location", location);
        // The user id is read from UserSession at call time and appended after resolvePath, so for
        // id 42 the path is "yc-api/social:infos/byUserId/42".
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().put(resolvePath("social:infos/byUserId/") + id, body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(EmptyBean.class, objectCallback));
    }

}
