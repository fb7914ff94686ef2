/*
 * Exposes the OAuth token and current-user endpoints through a Retrofit proxy that is created once
 * from ApiClient's shared instance and then cached.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class AuthApi {

    public static AuthService authApi;

    /**
     * Value for the grant_type field in login; refreshToken uses REFRESH_TOKEN_GRANT.
     */
    public final static String PASSWORD_GRANT = "password";

    public final static String REFRESH_TOKEN_GRANT = "refresh_token";

    public static AuthService getAuthApi() {
        if (authApi == null) {
            authApi = ApiClient.getRetrofit().create(AuthService.class);
        }
        return authApi;
    }

    public interface AuthService {

        /**
         * 获取用户信息
         */
        @GET("logic-token/oauth:oauths/user")
        Call<ApiResponseBean<UserBean>> getCurrentUser();

        /**
         * Form-encoded POST. The URL ends with oauth/token, so ApiClient sends the app's Basic
         * credentials, then rewrites the path to lc-api/oauth/token.
         */
        @FormUrlEncoded
        @POST("logic-token/oauth/token")
        Call<AccessTokenBean> login(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password);

        /**
         * Same endpoint as login; only the form fields differ.
         */
        @FormUrlEncoded
        @POST("logic-token/oauth/token")
        Call<AccessTokenBean> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);

    }
}
