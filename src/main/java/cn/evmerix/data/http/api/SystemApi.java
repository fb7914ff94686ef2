/*
 * Gives a cached Retrofit proxy with one call that fetches update info from a URL the caller
 * supplies.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public class SystemApi {

    public static SystemService systemApi;

    public static SystemService getSystemApi() {
        if (systemApi == null) {
            systemApi = ApiClient.getRetrofit().create(SystemService.class);
        }
        return systemApi;
    }

    public interface SystemService {

        @GET
        Call<ApiResponseBean<UpdateInfoBean>> getUpdateInfo(@Url String url, @QueryMap Map<String, String> param);
    }
}
