/*
 * Sends a withdrawal request for a user. withdraw packs the user id, account number, amount and
 * channel into a JSON body and posts it to the path built by resolvePath. It hands the call to
 * addApiCall, then enqueues it asynchronously with a JsonBeanCallback that gets
 * WithdrawsBean.class and the caller's callback.
 */
package cn.evmerix.data.data.api.withdraw;

import cn.evmerix.data.data.api.BaseApi;
import cn.evmerix.data.data.bean.withdraws.WithdrawsBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

public class WithdrawApi extends BaseApi {
    @Override
    public String resolvePath(String url) {
        // Plain concatenation of the inherited prefix and the relative path, so
        // "withdraw:withdraws" is appended with no separator added here.
        return baseUrlPrefix + url;
    }

    /**
     * 提现
     */
    public void withdraw(int userId, String accountNumber, double amount, String channel, ObjectCallback<WithdrawsBean> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("accountNumber", accountNumber);//账户号
        params.addProperty("amount", amount);//提现金额
        params.addProperty("channel", channel);
        params.addProperty("userId", userId);
        retrofit2.Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(
                resolvePath("withdraw:withdraws"), params);
        // The call is handed to addApiCall before enqueue, so it is registered before any response
        // can arrive.
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(WithdrawsBean.class, callback));
    }
}
