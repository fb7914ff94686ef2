/*
 * Gives a cached Retrofit proxy for the message service: marking messages read, listing them and
 * counting them. Every path starts with logic-message/, which ApiClient turns into lc-api/.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.CommonBean;
import cn.evmerix.data.data.bean.message.MessageBlogBean;
import cn.evmerix.data.data.bean.message.MessageNumberBean;
import cn.evmerix.data.data.bean.message.MessageSystemBean;
import cn.evmerix.data.data.bean.message.post.MessagePostUpdateBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.QueryMap;

import java.util.Map;

public class MessageApi {
    public static MessageService messageApi;

    public static MessageService getInstance() {
        if (messageApi == null) {
            messageApi = ApiClient.getRetrofit().create(MessageService.class);
        }
        return messageApi;
    }

    public interface MessageService {

        /**
         * Both PATCH calls take the same body bean; only the path suffix decides whether statuses
         * change by type or by user id.
         */
        @PATCH("logic-message/msg:messages/statusByType")
        Call<ApiResponseBean<CommonBean>> updateStatusByType(@Body MessagePostUpdateBean messageBean);

        @PATCH("logic-message/msg:messages/statusByUserId")
        Call<ApiResponseBean<CommonBean>> updateStatusByUserId(@Body MessagePostUpdateBean messageBean);

        /**
         * getBlogMessages and getSystemMessages hit the same URL. The caller's query map shapes
         * the reply, and the declared bean type decides how Gson parses it.
         */
        @GET("logic-message/msg:messages")
        Call<ApiResponseListBean<MessageBlogBean>> getBlogMessages(@QueryMap Map<String, String> param);

        @GET("logic-message/msg:messages")
        Call<ApiResponseListBean<MessageSystemBean>> getSystemMessages(@QueryMap Map<String, String> param);


        /**
         * Returns a single count object instead of a list envelope.
         */
        @GET("logic-message/msg:messages/count")
        Call<ApiResponseBean<MessageNumberBean>> getMessageCount(@QueryMap Map<String, String> param);


    }
}
