/*
 * Handles WeChat account linking on yc-api endpoints in three ways: reading the current user's
 * binding, registering an account from WeChat OAuth data, and binding WeChat to a user identified
 * by a token. The two POST methods do not build the body by hand; they serialise a post bean to a
 * JSON tree with Gson. Both POST responses parse into WXLoginBean, while the binding lookup
 * returns a list of WeChatBean.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.wechat.WeChatBean;
import cn.evmerix.data.data.bean.wechat.post.WXBindPostBean;
import cn.evmerix.data.data.bean.wechat.post.WXRegisterPostBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.Map;

/**
 * Desc: 微信接口
 */

public class WeChatApi extends BaseApi {

    private static String ycUrlPrefix = "yc-api/";

    @Override
    public String resolvePath(String path) {
        return ycUrlPrefix + path;
    }

    public void getWeChatBinding(ListCallback<WeChatBean> listCallback) {
        // Reads the logged-in user's id at call time; it is appended after resolvePath, which
        // gives "yc-api/third:wx-oauth-info/byUserId/42" for id 42.
        int id = UserSession.getUser().id;
        // Only the first binding record is requested, with page 0 and size 1.
        Map<String, String> params = new RequestParams().builder().page(0).size(1).build();
        Call call = ApiFactory.getService().getList(resolvePath("third:wx-oauth-info/byUserId/") + id, params);
        addApiCall(call);
        call.enqueue(new JsonListCallback<>(WeChatBean.class, listCallback));
    }

    public void registerWeChatAccount(String code, String openId, String unionId, String nickname, String headImageUrl, VerifyCodeBean codeBean, ObjectCallback<WXLoginBean> objectCallback) {
        WXRegisterPostBean postBean = new WXRegisterPostBean(code, openId, unionId, nickname, headImageUrl, codeBean);
        // Gson converts the bean's fields into the JSON body, so the body keys follow the field
        // names of WXRegisterPostBean.
        JsonObject body = new Gson().toJsonTree(postBean).getAsJsonObject();
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(resolvePath("third:wx-oauth/registerAccount/byToken"), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(WXLoginBean.class, objectCallback));
    }


    public void bindWeChat(String code, String token, ObjectCallback<WXLoginBean> objectCallback) {
        WXBindPostBean postBean = new WXBindPostBean(code, token);
        // Serialised the same way as in registration, but only the code and token go into
        // WXBindPostBean.
        JsonObject body = new Gson().toJsonTree(postBean).getAsJsonObject();
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(resolvePath("third:wx-oauth/bindUser/byToken"), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(WXLoginBean.class, objectCallback));
    }

}
