/*
 * Covers settlement accounts and money under baseUrlPrefix: adding an account, a withdrawal PATCH,
 * reading withdrawal data, the cash balance, paged money flows and the withdrawal fee ratio. Each
 * method builds a JSON body or a query map, resolves its path, registers the Retrofit Call with
 * addApiCall and then enqueues it. Results reach the caller's callback asynchronously, parsed into
 * the bean class given to the adapter.
 */
package cn.evmerix.data.data.api.account;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.api.BaseApi;
import cn.evmerix.data.data.bean.CommonBean;
import cn.evmerix.data.data.bean.account.AccountBean;
import cn.evmerix.data.data.bean.account.CashAccountBean;
import cn.evmerix.data.data.bean.account.MoneyBean;
import cn.evmerix.data.data.bean.account.PoundageRatioBean;
import cn.evmerix.data.data.bean.withdraws.WithdrawsBean;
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
 * Desc: 结算账户 Api
 */

public class AccountApi extends BaseApi {


    @Override
    public String resolvePath(String path) {
        return baseUrlPrefix + path;
    }

    public void addAccount(int userId, String accountNo, String accountType, String name, ObjectCallback<AccountBean> objectCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("accountNo", accountNo);
        body.addProperty("accountType", accountType);
        body.addProperty("name", name);

        // Posts to "lc-api/user:accounts" and hands the parsed AccountBean to objectCallback.
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().post(resolvePath("user:accounts"), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(AccountBean.class, objectCallback));
    }

    /**
     * userId only selects the path; the body carries the account id, the code and receiveTarget.
     */
    public void withdrawAccount(int userId, int id, String code, String receiveTarget, ObjectCallback<CommonBean> objectCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("code", code);
        body.addProperty("receiveTarget", receiveTarget);

        // Sends a PATCH to the user's account path; for example, userId 3 gives
        // "lc-api/user:accounts/3".
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().patch(resolvePath(String.format("user:accounts/%s", userId)), body);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(CommonBean.class, objectCallback));
    }

    public void getWithdraws(int userId, ObjectCallback<WithdrawsBean> objectCallback) {
        // Sends a GET with no query map to the same path that withdrawAccount patches, and parses
        // the result as WithdrawsBean.
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().get(resolvePath(String.format("user:accounts/%s", userId)));
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(WithdrawsBean.class, objectCallback));
    }

    public void getCashAccount(int userId, ObjectCallback<CashAccountBean> objectCallback) {
        Map<String, String> params = new RequestParams().builder().putInt("userId", userId).build();
        // The format string has no placeholder, so userId reaches the server only through the
        // query map.
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().getObject(resolvePath(String.format("money:moneys/findByUserId", userId)), params);
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(CashAccountBean.class, objectCallback));
    }

    public void listMoneyFlows(String revenue, String type, int userId, int page, int pageSize, ListCallback<MoneyBean> listCallback) {
        // Filters money flows by revenue, type and userId and pages them with page and pageSize;
        // here too the path itself carries no userId.
        Map<String, String> params = new RequestParams().builder().putString("revenue", revenue).putString("type", type).putInt("userId", userId).page(page).size(pageSize).build();
        Call call = ApiFactory.getService().getList(resolvePath(String.format("money:money-flows", userId)), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback<>(MoneyBean.class, listCallback));
    }

    public void getPoundageRatio(ObjectCallback<PoundageRatioBean> objectCallback) {
        // Takes no parameters; the fee ratio is read from "lc-api/withdraw:configs/one".
        Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().get(resolvePath(String.format("withdraw:configs/one")));
        addApiCall(call);
        call.enqueue(new JsonBeanCallback<>(PoundageRatioBean.class, objectCallback));
    }


}
