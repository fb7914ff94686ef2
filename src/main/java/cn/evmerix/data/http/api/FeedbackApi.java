/*
 * Gives a cached Retrofit proxy that posts user feedback as a JSON body, serialised by the shared
 * Gson converter.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.feeback.FeedbackBean;
import cn.evmerix.data.data.bean.feeback.postBean.FeedBackPostBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class FeedbackApi {

    public static FeedbackService feedbackApi;

    public static FeedbackService getInstance() {
        if (feedbackApi == null) {
            feedbackApi =  ApiClient.getRetrofit().create(FeedbackService.class);
        }
        return feedbackApi;
    }

    public interface FeedbackService {
        /**
         * This path has no logic- prefix, so ApiClient sends it under the base URL unchanged.
         */
        @POST("face-live-feedback/feedback:feedback")
        Call<ApiResponseBean<FeedbackBean>> submitFeedback(@Body FeedBackPostBean feedBackPostBean);
    }

}
