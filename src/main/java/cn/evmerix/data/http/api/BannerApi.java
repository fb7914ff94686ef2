/*
 * Gives a cached Retrofit proxy that fetches banners. Filtering and paging come from the caller's
 * query map, and the reply is parsed as a list envelope.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.banner.BannerBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

public class BannerApi {
    public static BannerService bannerApi;

    public static BannerService getBannerApi() {
        if (bannerApi == null) {
            bannerApi = ApiClient.getRetrofit().create(BannerService.class);
        }
        return bannerApi;
    }

    public interface BannerService {
        /**
         * After ApiClient's rewrite this path becomes lc-api/ad:banners under the base URL.
         */
        @GET("logic-general/ad:banners")
        Call<ApiResponseListBean<BannerBean>> getBanners(@QueryMap Map<String, String> param);
    }
}
