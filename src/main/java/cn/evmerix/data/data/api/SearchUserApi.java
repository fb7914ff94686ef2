/*
 * Searches users by nickname on a yc-api endpoint and returns one page of SearchUserBean entries
 * to the list callback.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.user.SearchUserBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.service.ApiFactory;

import retrofit2.Call;

import java.util.Map;

/**
 * Desc: 搜索用户
 */

public class SearchUserApi extends BaseApi {

    private static String ycUrlPrefix = "yc-api/";

    @Override
    public String resolvePath(String path) {
        return ycUrlPrefix + path;
    }

    public void searchUsers(String nickName, int page, int pageSize, ListCallback<SearchUserBean> listCallback) {
        // The query carries nickName, page and size, plus whatever sortByDefault adds in the
        // builder chain, in a single map for getList.
        Map<String, String> params = new RequestParams().builder().putString("nickName", nickName).page(page).size(pageSize).sortByDefault().build();
        Call call = ApiFactory.getService().getList(resolvePath("yc:facade-users/search"), params);
        addApiCall(call);
        call.enqueue(new JsonListCallback<>(SearchUserBean.class, listCallback));
    }

}
