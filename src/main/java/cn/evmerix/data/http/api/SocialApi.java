/*
 * Gives a cached Retrofit proxy for social features: profile info, following, visitors and
 * rewards. Paths starting with logic- are rewritten by ApiClient to lc-api/, while the
 * industry-social-gratuity reward paths go out as written. All calls need a logged-in user to
 * carry a bearer token; otherwise ApiClient sends Basic credentials.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.CommonBean;
import cn.evmerix.data.data.bean.social.SocialBean;
import cn.evmerix.data.data.bean.social.SocialUserBean;
import cn.evmerix.data.data.bean.social.UserByIdBean;
import cn.evmerix.data.data.bean.social.post.FollowPostBean;
import cn.evmerix.data.data.bean.social.postBean.PostFollowBean;
import cn.evmerix.data.data.bean.social.postBean.PostSendRewardBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public class SocialApi {

    public static SocialService socialApi;

    public static SocialService getInstance() {
        if (socialApi == null) {
            socialApi = ApiClient.getRetrofit().create(SocialService.class);
        }
        return socialApi;
    }

    public interface SocialService {

        /**
         * The user id goes in the path, and auditParams is added as query parameters.
         */
        @GET("logic-social/social:infos/byUserId/{id}")
        Call<ApiResponseBean<SocialBean>> getSocialInfo(@Path("id") int id, @QueryMap Map<String, String> auditParams);

        @POST("logic-social/social:follows")
        Call<ApiResponseBean<CommonBean>> follow(@Body FollowPostBean postBean);

        /**
         * unfollow and cancelFollow post to the same URL with different body beans, so the server
         * receives whichever JSON shape that bean serialises to.
         */
        @POST("logic-social/social:follows/unFollow")
        Call<ApiResponseBean<CommonBean>> unfollow(@Body PostFollowBean postBean);

        @POST("logic-social/social:follows/unFollow")
        Call<ApiResponseBean<CommonBean>> cancelFollow(@Body FollowPostBean postBean);

        /**
         * Becomes lc-api/yunxin:users/findByAccid once ApiClient rewrites it.
         */
        @GET("logic-netease/yunxin:users/findByAccid")
        Call<ApiResponseBean<UserByIdBean>> getYunxinUser(@QueryMap Map<String, String> params);

        /**
         * The visitor, follower and following lists share one reply type; paging and filters come
         * from the params map.
         */
        @GET("logic-social/social:visits/myVisitors")
        Call<ApiResponseListBean<SocialUserBean>> getVisitors(@QueryMap Map<String, String> params);

        @GET("logic-social/social:follows/myFollowers")
        Call<ApiResponseListBean<SocialUserBean>> getFollowers(@QueryMap Map<String, String> params);

        @GET("logic-social/social:follows/myFollowings")
        Call<ApiResponseListBean<SocialUserBean>> getFollowing(@QueryMap Map<String, String> params);

        /**
         * Returns a CommonBean envelope rather than a plain boolean.
         */
        @GET("logic-social/social:follows/isFollow")
        Call<ApiResponseBean<CommonBean>> isFollowing(@QueryMap Map<String, String> params);

        /**
         * No logic- prefix, so this path isn't rewritten. roomName is URL-encoded into the path,
         * and a null roomName makes Retrofit throw IllegalArgumentException.
         */
        @POST("industry-social-gratuity/gratuity:gratuities/rooms/{roomName}")
        Call<ApiResponseBean<CommonBean>> sendRewardToRoom(@Path("roomName") String roomName, @Body PostSendRewardBean postBean);

        @POST("industry-social-gratuity/gratuity:gratuities/blogs/{blogId}")
        Call<ApiResponseBean<CommonBean>> sendRewardToBlog(@Path("blogId") int blogId, @Body PostSendRewardBean postBean);

        /**
         * A DELETE with no body; the follow record id alone is in the path.
         */
        @DELETE("logic-social/social:follows/{id}")
        Call<ApiResponseBean<CommonBean>> deleteFollow(@Path("id") int id);
    }
}
