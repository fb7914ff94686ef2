/*
 * Starts payments and recharges, and reads the payment and recharge settings. Each method turns
 * its arguments into one PayApi call, passes it to addApiCall, then enqueues it with a wrapper for
 * the caller's callback. The payment methods take a ready-made PayPostBean from the caller rather
 * than building one, so the caller must fill it in. Three payment methods carry @Deprecated, and
 * the two ByType variants add a type string that goes straight to PayApi.
 */
package cn.evmerix.data.data.repository.pay;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.pay.AliPayBean;
import cn.evmerix.data.data.bean.pay.CreateRechargeBean;
import cn.evmerix.data.data.bean.pay.PayConfigBean;
import cn.evmerix.data.data.bean.pay.RechargeConfigBean;
import cn.evmerix.data.data.bean.pay.WXPayBean;
import cn.evmerix.data.data.bean.pay.postBean.CreateRechargePostBean;
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.api.PayApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.BeanCallback;
import cn.evmerix.data.http.callback.BeanListCallback;

import retrofit2.Call;

import java.util.Map;

/**
 * 功能描述：支付
 */
public class PayRepository extends ApiService {

	/**
	 * 创建支付订单
	 **/
	@Deprecated
	public void createPayment(PayPostBean postBean, ObjectCallback<EmptyBean> callback) {
		// Goes to PayApi.payByBalance, and the reply type is an EmptyBean, so no payment data
		// reaches the callback.
		Call<ApiResponseBean<EmptyBean>> call = PayApi.getInstance().payByBalance(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 创建微信支付订单
	 **/
	@Deprecated
	public void createWxPayment(PayPostBean postBean, ObjectCallback<WXPayBean> callback) {
		Call<ApiResponseBean<WXPayBean>> call = PayApi.getInstance().payByWx(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 创建支付宝支付订单
	 **/
	@Deprecated
	public void createAliPayment(PayPostBean postBean, ObjectCallback<AliPayBean> callback) {
		Call<ApiResponseBean<AliPayBean>> call = PayApi.getInstance().payByAlipay(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}


	/**
	 * 创建微信支付订单
	 **/
	public void createWxPaymentByType(String type, PayPostBean postBean, ObjectCallback<WXPayBean> callback) {
		// type is passed unchanged to payByWxDynamic together with the post bean, and nothing
		// checks it here.
		Call<ApiResponseBean<WXPayBean>> call = PayApi.getInstance().payByWxDynamic(type, postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 创建支付宝支付订单
	 **/
	public void createAliPaymentByType(String type, PayPostBean postBean, ObjectCallback<AliPayBean> callback) {
		Call<ApiResponseBean<AliPayBean>> call = PayApi.getInstance().payByAlipayDynamic(type, postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 获取已启用的支付配置列表
	 **/
	public void getPayConfigs(ListCallback<PayConfigBean> callback) {
		// Page 0 with size Integer.MAX_VALUE requests the whole list in a single page, with status
		// true sent as a filter. No token step is added to this map.
		Map<String, String> param = new RequestParams()
				.builder()
				.page(0)
				.size(Integer.MAX_VALUE)
				.putBoolean("status", true)
				.build();
		Call<ApiResponseListBean<PayConfigBean>> call = PayApi.getInstance().getPayChannels(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}

	/**
	 * 得到充值配置列表
	 **/
	public void getRechargeConfigs(int page, int size, ListCallback<RechargeConfigBean> callback) {
		// A fixed true is the first argument to getRechargeConfigs, ahead of the caller's page and
		// size. No RequestParams map is used for this call.
		Call<ApiResponseListBean<RechargeConfigBean>> call = PayApi.getInstance().getRechargeConfigs(true, page, size);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}

	/**
	 * 创建充值订单
	 **/
	public void createRecharge(CreateRechargePostBean postBean, ObjectCallback<CreateRechargeBean> callback) {
		// The caller's post bean is sent as it is, and the reply is a CreateRechargeBean.
		Call<ApiResponseBean<CreateRechargeBean>> call = PayApi.getInstance().createRecharge(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}
}
