/*
 * Gives a cached Retrofit proxy for recharge orders and payments. Callers create an order, read
 * recharge configs and channels, and then pay through one of the pay endpoints. Every path starts
 * with logic-, so ApiClient sends all of these to lc-api/.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.pay.AliPayBean;
import cn.evmerix.data.data.bean.pay.CreateRechargeBean;
import cn.evmerix.data.data.bean.pay.PayConfigBean;
import cn.evmerix.data.data.bean.pay.RechargeConfigBean;
import cn.evmerix.data.data.bean.pay.WXPayBean;
import cn.evmerix.data.data.bean.pay.postBean.CreateRechargePostBean;
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public class PayApi {

    public static PayService payApi;

    public static PayService getInstance() {
        if (payApi == null) {
            payApi = ApiClient.getRetrofit().create(PayService.class);
        }
        return payApi;
    }


    public interface PayService {
        @POST("logic-recharge/recharge:orders")
        Call<ApiResponseBean<CreateRechargeBean>> createRecharge(@Body CreateRechargePostBean createRechargePostBean);

        @GET("logic-recharge/recharge:configs")
        Call<ApiResponseListBean<RechargeConfigBean>> getRechargeConfigs(@Query("status") boolean status, @Query("page") int page, @Query("size") int size);


        @GET("logic-pay/pay:channels")
        Call<ApiResponseListBean<PayConfigBean>> getPayChannels(@QueryMap Map<String, String> param);

        /**
         * payByAlipay, payByWx and payByBalance all post the same PayPostBean; only the path picks
         * the channel.
         */
        @POST("logic-pay/payOrder:pay/aliPay")
        Call<ApiResponseBean<AliPayBean>> payByAlipay(@Body PayPostBean postBean);

        /**
         * Retrofit fills {channelCode} from the argument and URL-encodes it; a null channelCode
         * makes Retrofit throw IllegalArgumentException.
         */
        @POST("logic-pay/pay:pay/alipay/dynamic/{channelCode}")
        @Deprecated
        Call<ApiResponseBean<AliPayBean>> payByAlipayDynamic(@Path("channelCode") String channelCode, @Body PayPostBean postBean);

        @POST("logic-pay/payOrder:pay/wx")
        Call<ApiResponseBean<WXPayBean>> payByWx(@Body PayPostBean postBean);

        @POST("logic-pay/pay:pay/wxpay/dynamic/{channelCode}")
        @Deprecated
        Call<ApiResponseBean<WXPayBean>> payByWxDynamic(@Path("channelCode") String channelCode, @Body PayPostBean postBean);

        /**
         * The body is the same PayPostBean as the other pay calls; the reply's payload type is
         * EmptyBean.
         */
        @POST("logic-pay/payOrder:pay/Balance")
        Call<ApiResponseBean<EmptyBean>> payByBalance(@Body PayPostBean postBean);

    }
}
