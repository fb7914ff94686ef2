/*
 * Gives a cached Retrofit proxy that lists protocol texts and wechat entries, with filters taken
 * from query maps.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.protocol.ProtocolBean;
import cn.evmerix.data.data.bean.protocol.WxBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public class ProtocolApi {

    public static ProtocolService protocolApi;

    public static ProtocolService getInstance() {
        if (protocolApi == null) {
            protocolApi = ApiClient.getRetrofit().create(ProtocolService.class);
        }
        return protocolApi;
    }

    public interface ProtocolService {
        @GET("logic-general/info:protocols")
        Call<ApiResponseListBean<ProtocolBean>> getProtocols(@QueryMap Map<String, String> param);

        /**
         * This path has no logic- prefix, so it reaches the base URL without rewriting.
         */
        @GET("face-live-host/host:wechats")
        Call<ApiResponseListBean<WxBean>> getWechats(@QueryMap Map<String, String> param);
    }
}
