/*
 * Loads every banner in a single request, passing the typed list response to the caller's list
 * callback. It uses the http-layer BannerApi of the same simple name, written out in full to avoid
 * a clash with this class.
 */
package cn.evmerix.data.data.repository.banner;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.banner.BannerBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import java.util.Map;

public class BannerApi extends ApiService {

    /**
     * 轮播图
     */
    public void getBanners(ListCallback<BannerBean> callback) {
        // Page 0 with size Integer.MAX_VALUE asks for all banners in one page rather than paging
        // through them.
        Map<String , String> params = new RequestParams().builder().page(0).size(Integer.MAX_VALUE).build();
        // Unlike the other API classes here, this call is already typed with
        // ApiResponseListBean<BannerBean>.
        retrofit2.Call<ApiResponseListBean<BannerBean>> call = cn.evmerix.data.http.api.BannerApi.getBannerApi().getBanners(params);
        addApiCall(call);
        // The data-layer callback is wrapped in the http BeanListCallback, which parses the typed
        // list response.
        call.enqueue(new cn.evmerix.data.http.callback.BeanListCallback<>(callback));
    }

}
