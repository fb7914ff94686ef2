/*
 * Queries and creates challenge records linked to activities, reporting results as
 * ActivityResultBean through asynchronous callbacks. Queries send a string parameter map. Creation
 * sends a JSON object body, and sign-up goes through the service's submit method. Every call is
 * registered through addApiCall before it is enqueued.
 */
package cn.evmerix.data.data.challenge;

import cn.evmerix.base.util.StringUtils;
import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.api.BaseApi;
import cn.evmerix.data.data.bean.activity.ActivityResultBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 挑战列表操作接口
 */

public class ChallengeApi extends BaseApi {
    /**
     * 在接口上拼上接口前缀
     */
    @Override
    public String resolvePath(String path) {
        // The prefix and path are concatenated as-is, with no separator inserted.
        return baseUrlPrefix + path;
    }

    /**
     * 活动的挑战成绩列表
     */
    public void getChallenges(int userId, String activityId, int offset, int limit, ListCallback<ActivityResultBean> listCallback) {
        // A null or empty activityId is replaced by "" so that the parameter is still added with
        // an empty value.
        activityId = StringUtils.isEmpty(activityId) ? "" : activityId;
        // payStatus is always sent as true and projection is always "withActivity", whatever the
        // caller passes.
        Map<String, String> params = new RequestParams().builder().putInt("userId", userId).putBoolean("payStatus", true).add("activityId", activityId)
                .page(offset).size(limit).add("projection", "withActivity").build();

        retrofit2.Call call = ApiFactory.getService().getList(resolvePath("challenge:challenges"), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback(ActivityResultBean.class, listCallback));
    }

    /**
     * 参加挑战
     */
    public void createChallenge(int userId, int activityId, double quoteAmount, ObjectCallback<ActivityResultBean> callback) {
        // Creation sends a JSON body instead of a string map, so quoteAmount keeps its numeric
        // type, for example 12.5 rather than the text "12.5".
        JsonObject params = new JsonObject();
        params.addProperty("activityId", activityId);
        params.addProperty("quoteAmount", quoteAmount);
        params.addProperty("userId", userId);

        retrofit2.Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(resolvePath("challenge:challenges"), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback(ActivityResultBean.class, callback));
    }

    /**
     * 报名确认
     */
    public void signChallenge(int userId, int challengeDetailId, ObjectCallback<ActivityResultBean> callback) {
        Map<String, String> params = new RequestParams().builder().putInt("challengeDetailId", challengeDetailId)
                .putInt("userId", userId).build();

        // Sign-up sends its two ids as a string map through submit.
        retrofit2.Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().submit(resolvePath("challenge:challenges/challengeSign"), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback(ActivityResultBean.class, callback));
    }

    /**
     * 获得挑战成绩信息
     */
    public void getChallenge(int challengeId, ObjectCallback<ActivityResultBean> callback) {
        Map<String, String> params = new RequestParams().builder().add("projection", "withChallengeDetail")
                .add("projectionActivity", "withActivity").build();

        // The challenge id is placed into the path, so 7 resolves to "challenge:challenges/7".
        retrofit2.Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath(String.format("challenge:challenges/%s", challengeId)), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback(ActivityResultBean.class, callback));
    }
}
