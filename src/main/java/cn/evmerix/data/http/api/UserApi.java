/*
 * Gives a cached Retrofit proxy for user accounts: lookups by id, mobile, name, email, role or
 * invite code, plus registration, profile and credential changes, verification codes and
 * third-party login. Every path starts with logic-, so ApiClient rewrites all of them to lc-api/
 * and picks bearer or Basic auth from the login state.
 */
package cn.evmerix.data.http.api;

import io.reactivex.Observable;

import cn.evmerix.data.data.bean.user.InvitesCodeBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.UserSimpleBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.BindInvitesCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangeEmailPostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangeMobilePostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangePasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.RegisterUserPostBean;
import cn.evmerix.data.data.bean.user.postBean.ResetPasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.SendVerifyCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.UserInfoEditPostBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public class UserApi {

    public static UserService userApi;

    public static UserService getUserApi() {
        if (userApi == null) {
            userApi = ApiClient.getRetrofit().create(UserService.class);
        }
        return userApi;
    }

    public interface UserService {
        /**
         * Filters and paging come entirely from the caller's map.
         */
        @GET("logic-user/user:users")
        Call<ApiResponseListBean<UserBean>> getUsers(@QueryMap Map<String, String> param);

        @GET("logic-user/user:users/{id}")
        Call<ApiResponseBean<UserBean>> getUserById(@Path("id") int id, @Query("projection") String projection);

        /**
         * The trailing slash is kept, e.g. .../lc-api/user:users/mobile/?mobile=... after
         * rewriting.
         */
        @GET("logic-user/user:users/mobile/")
        Call<ApiResponseBean<UserBean>> getUserByMobile(@Query("mobile") String mobile, @Query("projection") String projection);

        @GET("logic-user/user:users/byUserName/")
        Call<ApiResponseBean<UserBean>> getUserByUserName(@Query("userName") String userName, @Query("projection") String projection);

        /**
         * Same endpoint and query as getUserByUserName; only the bean Gson fills differs.
         */
        @GET("logic-user/user:users/byUserName/")
        Call<ApiResponseBean<UserSimpleBean>> getUserSimpleByUserName(@Query("userName") String userName, @Query("projection") String projection);

        /**
         * Declared exactly like getUserByMobile, returning a Call that can be run with execute or
         * enqueue.
         */
        @GET("logic-user/user:users/mobile/")
        Call<ApiResponseBean<UserBean>> getUserByMobileSync(@Query("mobile") String mobile, @Query("projection") String projection);

        /**
         * Same endpoint, but the reply type is an Observable of UserBean directly instead of a
         * response envelope.
         */
        @GET("logic-user/user:users/mobile/")
        Observable<UserBean> getUserByMobileAsync(@Query("mobile") String mobile, @Query("projection") String projection);

        /**
         * All names travel in one inUserNames string that the caller builds.
         */
        @GET("logic-user/user:users/byUserNames")
        Call<ApiResponseListBean<UserBean>> getUsersByUserNames(@Query("inUserNames") String userNames);

        @GET("logic-user/user:users/byInviteCode")
        Call<ApiResponseBean<UserBean>> getUserByInviteCode(@Query("inviteCode") String userInviteCode);

        @GET("logic-user/user:users/byRole")
        Call<ApiResponseListBean<UserBean>> getUsersByRole(@QueryMap Map<String, String> params);

        @GET("logic-user/user:users/email")
        Call<ApiResponseBean<UserBean>> getUserByEmail(@Query("email") String email, @Query("projection") String projection);

        /**
         * Registration usually runs before login, so ApiClient then sends the app's Basic
         * credentials rather than a bearer token.
         */
        @POST("logic-user/user:users/")
        Call<ApiResponseBean<UserBean>> registerUser(@Body RegisterUserPostBean postBean);

        /**
         * updateInviteCode and bindInviteCode send the same body to the same path; only PUT versus
         * PATCH tells them apart.
         */
        @PUT("logic-user/user:invites")
        Call<ApiResponseBean<InvitesCodeBean>> updateInviteCode(@Body BindInvitesCodePostBean bindInviteCode);

        @PATCH("logic-user/user:invites")
        Call<ApiResponseBean<InvitesCodeBean>> bindInviteCode(@Body BindInvitesCodePostBean bindInviteCode);

        /**
         * The email, password and profile edits all PATCH under the user's numeric id, each with
         * its own body bean.
         */
        @PATCH("logic-user/user:users/{id}/email")
        Call<ApiResponseBean<UserBean>> changeEmail(@Path("id") int id, @Body ChangeEmailPostBean postBean);

        @PATCH("logic-user/user:users/{id}/password")
        Call<ApiResponseBean<UserBean>> changePassword(@Path("id") int id, @Body ChangePasswordPostBean postBean);

        @PATCH("logic-user/user:users/{id}")
        Call<ApiResponseBean<UserBean>> editUserInfo(@Path("id") int id, @Body UserInfoEditPostBean postBean);

        /**
         * changeMobile and resetPassword carry no id in the path, so the user is named only by the
         * body.
         */
        @PUT("logic-user/user:users/updateMobile")
        Call<ApiResponseBean<UserBean>> changeMobile(@Body ChangeMobilePostBean postBean);

        @PUT("logic-user/user:users/password")
        Call<ApiResponseBean<UserBean>> resetPassword(@Body ResetPasswordPostBean postBean);

        /**
         * The SMS and mail verification-code requests take the same body bean.
         */
        @POST("logic-communicate/communicate:sms/verify-code")
        Call<ApiResponseBean<VerifyCodeBean>> sendSmsVerifyCode(@Body SendVerifyCodePostBean postBean);

        @POST("logic-communicate/communicate:mails/verify-code")
        Call<ApiResponseBean<VerifyCodeBean>> sendMailVerifyCode(@Body SendVerifyCodePostBean postBean);

        /**
         * This path ends with byToken, not oauth/token, so a logged-in user's bearer token is sent
         * with it.
         */
        @POST("logic-user/third:wx-oauth/login/byToken")
        Call<ApiResponseBean<WXLoginBean>> loginWithWx(@Body WXLoginPostBean postBean);
    }
}
