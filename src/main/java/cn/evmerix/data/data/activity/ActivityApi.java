/*
 * Fetches activity lists, single activities and activity rules from the server, all
 * asynchronously. Each method builds a string map of query parameters with the RequestParams
 * builder and resolves its endpoint by prefixing baseUrlPrefix. It registers the resulting
 * Retrofit call through addApiCall, then enqueues it. The JSON reply is parsed by an adapter
 * around the caller's callback: JsonListCallback for lists, JsonBeanCallback for single objects,
 * each given the target bean class.
 */
package cn.evmerix.data.data.activity;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.api.BaseApi;
import cn.evmerix.data.data.bean.activity.ActivityBean;
import cn.evmerix.data.data.bean.activity.RuleBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

import java.util.Map;

public class ActivityApi extends BaseApi {
    /**
     * 在接口上拼上接口前缀
     */
    @Override
    public String resolvePath(String path) {
        // The prefix is joined without any separator, so "activity:activitys" becomes
        // baseUrlPrefix followed directly by that text; any needed separator must already end the
        // prefix.
        return baseUrlPrefix + path;
    }

    /**
     * 获取活动列表
     *
     * @param offset 0为第一页
     */
    public void getActivities(Boolean isHot, Boolean isActive, int offset, int limit, ListCallback<ActivityBean> listCallback) {
        // Both flags are boxed Booleans, so passing null throws a NullPointerException on
        // unboxing. A false flag sends an empty string rather than "0", for example isHot false
        // gives hotStatus "".
        String hotStatus = isHot ? "1" : "";
        String activeStatus = isActive ? "1" : "";
        Map<String, String> params = new RequestParams().builder()
                .add("hotStatus", hotStatus)
                .add("activityStatus", activeStatus)
                .add("projection", "withActivityDetail")
                .add("projectionActivityRule", "withActivityRule")
                .page(offset)
                .size(limit).build();

        // The list endpoint and query map go to the shared service; the raw Call type leaves the
        // response type to JsonListCallback.
        retrofit2.Call call = ApiFactory.getService().getList(resolvePath("activity:activitys"), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback(ActivityBean.class, listCallback));
    }

    /**
     * 获取已开放的活动列表
     *
     * @param offset 0为第一页
     */
    public void getOpenActivities(int offset, int limit, ListCallback<ActivityBean> listCallback) {
        // This is like getActivities(false, true, ...), but it asks for neither the detail nor the
        // rule projection.
        Map<String, String> params = new RequestParams().builder().add("hotStatus", "").add("activityStatus", "1").page(offset).size(limit).build();
        retrofit2.Call call = ApiFactory.getService().getList(resolvePath("activity:activitys"), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback(ActivityBean.class, listCallback));
    }

    /**
     * 活动详情
     *
     * @param id 活动id
     */
    public void getActivity(int id, ObjectCallback<ActivityBean> callback) {
        // When no user is logged in, userId is sent as an empty string; otherwise the numeric id
        // is turned into text by concatenation.
        String userId = UserSession.isLoggedIn() ? UserSession.getUser().id + "" : "";
        Map<String, String> params = new RequestParams().builder()
                .add("userId", userId)
                .add("projection", "withActivityDetail")
                .add("projectionActivityRule", "withActivityRule")
                .build();

        // The id is put into the path, so id 12 resolves to "activity:activitys/12".
        retrofit2.Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath(String.format("activity:activitys/%s", id)), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback(ActivityBean.class, callback));
    }

    /**
     * 活动规则
     */
    public void getActivityRule(int id, ObjectCallback<RuleBean> callback) {
        // No query parameters are added, so the builder yields an empty map.
        Map<String, String> params = new RequestParams().builder().build();

        retrofit2.Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath(String.format("activity:activityRule/%s", id)), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback(RuleBean.class, callback));
    }
}
