/*
 * Wraps the countdown endpoints under the inherited baseUrlPrefix: paged listing, creation, a
 * status refresh, deletion and update. Each method builds query params or a JSON body, resolves
 * the path, registers the Retrofit Call with addApiCall before enqueueing it, and hands the parsed
 * result to the caller's callback. Create and delete parse into EmptyBean, while the status
 * refresh and update parse into a CountDownBean.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.countdown.CountDownBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.Map;

/**
 * Desc: 新增倒计时接口
 */

public class CountDownApi extends BaseApi {


    @Override
    public String resolvePath(String path) {
        // Uses the shared prefix, so "countDown:countDowns" becomes "lc-api/countDown:countDowns".
        return baseUrlPrefix + path;
    }


    /**
     * 获取列表
     */
    public void listCountDowns(int userId, int page, int pageSize, ListCallback<CountDownBean> listCallback) {
        // Filters by userId and passes page and pageSize to the params builder as given.
        Map<String, String> params = new RequestParams().builder().putInt("userId", userId).page(page).size(pageSize).build();
        Call call = ApiFactory.getService().getList(resolvePath("countDown:countDowns"), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback<>(CountDownBean.class, listCallback));
    }

    /**
     * 添加倒计时
     */
    public void addCountDown(String name, long date, String details, String conclusion, String image, int userid, int week, ObjectCallback<EmptyBean> objectCallback) {
        // The body keys mirror the parameters; the lower-case userid argument is sent under the
        // key "userId".
        JsonObject body = new JsonObject();
        body.addProperty("conclusion", conclusion);
        // date is a long and is written into the body as a JSON number.
        body.addProperty("date", date);
        body.addProperty("details", details);
        body.addProperty("image", image);
        body.addProperty("name", name);
        body.addProperty("userId", userid);
        body.addProperty("week", week);
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(resolvePath("countDown:countDowns"), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(EmptyBean.class, objectCallback));
    }

    /**
     * 主动更新状态
     */
    public void updateCountDownStatus(ObjectCallback<CountDownBean> objectCallback) {
        // Only the builder is called here, with no entries of its own added before build.
        Map<String, String> params = new RequestParams().builder().build();
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath("countDown:countDowns/updateStatus"), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(CountDownBean.class, objectCallback));
    }

    /**
     * 删除倒计时
     */
    public void deleteCountDown(int activityId, ObjectCallback<EmptyBean> objectCallback) {
        // The id is formatted into the path, so 7 gives "lc-api/countDown:countDowns/7"; the
        // DELETE request carries no body.
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().delete(resolvePath(String.format("countDown:countDowns/%s", activityId)));
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(EmptyBean.class, objectCallback));
    }

    /**
     * 更新倒计时
     */
    public void updateCountDown(int countdownId, String name, long date, String details, String conclusion, String image, int week, ObjectCallback<CountDownBean> objectCallback) {
        // Unlike addCountDown, this body carries no userId; the countdown is identified only by
        // countdownId in the path.
        JsonObject body = new JsonObject();
        body.addProperty("date", date);
        body.addProperty("name", name);
        body.addProperty("week", week);
        body.addProperty("conclusion", conclusion);
        body.addProperty("details", details);
        body.addProperty("image", image);
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().put(resolvePath(String.format("countDown:countDowns/%s", countdownId)), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(CountDownBean.class, objectCallback));
    }


}
