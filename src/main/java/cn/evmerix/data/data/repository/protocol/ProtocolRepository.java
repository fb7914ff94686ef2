/*
 * Reads protocol documents and Wx configuration as lists. Each request is built with
 * RequestParams, taken from ProtocolApi and passed to addApiCall. It is then enqueued with a
 * BeanListCallback that feeds the caller's ListCallback.
 */
package cn.evmerix.data.data.repository.protocol;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.protocol.ProtocolBean;
import cn.evmerix.data.data.bean.protocol.WxBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.api.ProtocolApi;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.BeanListCallback;

import retrofit2.Call;

import java.util.Map;

/**
 * 功能描述：协议手册
 */
public class ProtocolRepository extends ApiService {

	/**
	 * 协议手册列表
	 **/
	public void getProtocols(String position, int page, int size, ListCallback<ProtocolBean> callback) {

		// position is sent as given, with no check, alongside page and size.
		Map<String, String> param  = new RequestParams().builder()
				.putString("position", position)
				.page(page)
				.size(size)
				.build();

		Call<ApiResponseListBean<ProtocolBean>> call = ProtocolApi.getInstance().getProtocols(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}
	/**
	 * 获取微信配置
	 **/
	public void getWxConfig(ListCallback<WxBean> callback) {
		// The map is built with no fields at all, so this request carries no paging or filter
		// values.
		Map<String, String> param = new RequestParams().builder()
				.build();
		Call<ApiResponseListBean<WxBean>> call = ProtocolApi.getInstance().getWechats(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}
}
