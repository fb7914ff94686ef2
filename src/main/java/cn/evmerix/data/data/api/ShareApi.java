/*
 * Fetches share data either for one activity or for a share image, and both requests parse into
 * ShareBean. Paths are prefixed by lcUrlPrefix, which holds the same string as the inherited
 * baseUrlPrefix.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.share.ShareBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.Map;

/**
 * Desc: 分享接口
 */

public class ShareApi extends BaseApi {

    private static String lcUrlPrefix = "lc-api/";

    @Override
    public String resolvePath(String path) {
        return lcUrlPrefix + path;
    }


    public void getShareByActivity(int id, ObjectCallback<ShareBean> objectCallback) {
        Map<String, String> params = new RequestParams().builder().build();
        // The activity id is concatenated inside the argument to resolvePath, so id 5 gives
        // "lc-api/activity:shares/activitys/5".
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath("activity:shares/activitys/" + id), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(ShareBean.class, objectCallback));

    }

    /**
     * 分享图片
     */
    public void getShareImage(ObjectCallback<ShareBean> objectCallback) {
        // The builder adds no entries of its own; the params map goes to getObject just as in
        // getShareByActivity.
        Map<String, String> params = new RequestParams().builder().build();
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath("activity:shares/image"), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(ShareBean.class, objectCallback));

    }

}
