/*
 * Runs the token requests against AuthApi and writes their results into UserSession. Each method
 * registers one call with the inherited ApiService and enqueues it. A 2xx response whose body has
 * an access_token stores the access token, refresh token and token type, then calls onSuccess. Any
 * other outcome becomes an ApiErrorBean passed to onError, and every path ends with onComplete.
 * loginAndFetchUser chains a second request for the current user, so its success and completion
 * come from that inner call.
 */
package cn.evmerix.data.data.repository.user;

import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.api.AuthApi;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.callback.BeanCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证
 */
public class LoginService extends ApiService {

    /**
     * 用户名密码登录
     */
    public void loginWithPassword(final UserBean user, String account, String password, final ObjectCallback<AccessTokenBean> callback) {
        // The password is sent as given; the UserService callers pass it already run through
        // EncodeUtils.encode.
        Call<AccessTokenBean> apiCall = AuthApi.getAuthApi().login(
                AuthApi.PASSWORD_GRANT,
                account,
                password);
        addApiCall(apiCall);
        apiCall.enqueue(new Callback<AccessTokenBean>() {
            @Override
            public void onResponse(Call<AccessTokenBean> call, Response<AccessTokenBean> apiResponse) {
                // isSuccessful only covers HTTP 2xx; a 2xx with a null body or no access_token is
                // still reported as an error below.
                if (apiResponse.isSuccessful()) {
                    AccessTokenBean bodyBean = apiResponse.body();
                    if (bodyBean != null && bodyBean.access_token != null) {
                        // 登录成功
                        UserSession.saveUser(user);
                        // The user passed in is stored before the tokens, and its userName is
                        // copied onto the token bean so the caller gets the login name together
                        // with the token.
                        bodyBean.username = user.userName;
                        UserSession.saveToken(bodyBean.access_token);
                        UserSession.saveRefreshToken(bodyBean.refresh_token);
                        UserSession.saveTokenType(bodyBean.token_type);
                        callback.onSuccess(bodyBean);
                    } else {
                        // With no usable token in a 2xx body, the HTTP status code and message are
                        // the only error details available.
                        callback.onError(ApiErrorBean.create(apiResponse.code(), apiResponse.message()));
                    }
                } else {
                    //登录失败
                    try {
                        // The error body is decoded with the platform default charset; any
                        // exception here, including a NullPointerException when errorBody is null,
                        // drops to the catch, which falls back to the status code and message.
                        final String errorBodyStr = new String(apiResponse.errorBody().bytes());
                        final ApiErrorBean bodyErrorBean = JsonUtils.fromJson(errorBodyStr, ApiErrorBean.class);
                        callback.onError(bodyErrorBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(ApiErrorBean.create(apiResponse.code(), apiResponse.message()));
                    }
                }
                // Reached on every onResponse path, after either onSuccess or onError.
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<AccessTokenBean> call, Throwable e) {
                // Network and conversion failures carry only the throwable's message, which may be
                // null.
                callback.onError(ApiErrorBean.create(e.getMessage()));
                callback.onComplete();
            }
        });
    }

    /**
     * 刷新TOKEN
     */
    public void refreshToken(String refreshToken, final ObjectCallback<AccessTokenBean> callback) {
        // Uses the refresh_token grant with the refresh token supplied by the caller.
        Call<AccessTokenBean> apiCall = AuthApi.getAuthApi().refreshToken(
                AuthApi.REFRESH_TOKEN_GRANT,
                refreshToken);
        addApiCall(apiCall);
        apiCall.enqueue(new Callback<AccessTokenBean>() {
            @Override
            public void onResponse(Call<AccessTokenBean> call, Response<AccessTokenBean> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    AccessTokenBean bodyBean = apiResponse.body();
                    if (bodyBean != null && bodyBean.access_token != null) {

                        // A refresh does not touch the stored user; only the three token values
                        // are replaced.
                        UserSession.saveToken(bodyBean.access_token);
                        // If the server omits refresh_token, null is passed to saveRefreshToken
                        // and replaces the previous value.
                        UserSession.saveRefreshToken(bodyBean.refresh_token);
                        UserSession.saveTokenType(bodyBean.token_type);
                        callback.onSuccess(bodyBean);
                    } else {
                        callback.onError(ApiErrorBean.create(apiResponse.code(), apiResponse.message()));
                    }
                } else {
                    //刷新失败
                    try {
                        // Same fallback as in the login: if reading or parsing the error body
                        // fails, the status code and message are reported instead.
                        final String errorBodyStr = new String(apiResponse.errorBody().bytes());
                        final ApiErrorBean bodyErrorBean = JsonUtils.fromJson(errorBodyStr, ApiErrorBean.class);
                        callback.onError(bodyErrorBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(ApiErrorBean.create(apiResponse.code(), apiResponse.message()));
                    }
                }

                // Called once after whichever of onSuccess or onError ran above.
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<AccessTokenBean> call, Throwable e) {
                callback.onError(ApiErrorBean.create(e.getMessage()));
                callback.onComplete();
            }
        });
    }

    /**
     * 用户名密码登录，并获取保存用户
     */
    public void loginAndFetchUser(String account, String password, final ObjectCallback<AccessTokenBean> callback) {
        Call<AccessTokenBean> apiCall = AuthApi.getAuthApi().login(
                AuthApi.PASSWORD_GRANT,
                account,
                password);
        addApiCall(apiCall);
        apiCall.enqueue(new Callback<AccessTokenBean>() {
            @Override
            public void onResponse(Call<AccessTokenBean> call, Response<AccessTokenBean> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    final AccessTokenBean bodyBean = apiResponse.body();
                    if (bodyBean != null && bodyBean.access_token != null) {
                        // The tokens are stored first, so they are already in UserSession when
                        // getCurrentUser is enqueued.
                        UserSession.saveToken(bodyBean.access_token);
                        UserSession.saveRefreshToken(bodyBean.refresh_token);
                        UserSession.saveTokenType(bodyBean.token_type);
                        Call<ApiResponseBean<UserBean>> apiCall = AuthApi.getAuthApi().getCurrentUser();
                        // This inner call shadows the outer apiCall variable and is also
                        // registered with this service.
                        LoginService.this.addApiCall(apiCall);
                        apiCall.enqueue(new BeanCallback<>(new ObjectCallback<UserBean>() {
                            @Override
                            public void onSuccess(UserBean user) {
                                handleUser(user);
                            }

                            private void handleUser(UserBean user) {
                                UserSession.saveUser(user);
                                // The caller receives the token bean from the login, not the
                                // UserBean, which goes only to UserSession.
                                callback.onSuccess(bodyBean);
                            }

                            @Override
                            public void onError(ApiErrorBean error) {
                                // A failed user fetch wipes the whole session, including the
                                // tokens just saved, so isLoggedIn turns false again instead of
                                // leaving a half-finished login.
                                UserSession.clear();
                                callback.onError(error);
                            }

                            @Override
                            public void onComplete() {
                                // The outer callback's completion is forwarded from the user
                                // fetch.
                                callback.onComplete();
                            }
                        }));
                        // The user fetch completes the callback.
                        return;
                    } else {
                        // Reached when a 2xx body has no access_token, so no user fetch is
                        // started.
                        callback.onError(ApiErrorBean.create(apiResponse.code(), apiResponse.message()));
                    }
                } else {
                    //登录失败
                    try {
                        final String errorBodyStr = new String(apiResponse.errorBody().bytes());
                        final ApiErrorBean bodyErrorBean = JsonUtils.fromJson(errorBodyStr, ApiErrorBean.class);
                        callback.onError(bodyErrorBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(ApiErrorBean.create(apiResponse.code(), apiResponse.message()));
                    }
                }
                // Skipped on the success path because of the return above, so onComplete is not
                // reported twice.
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<AccessTokenBean> call, Throwable e) {
                callback.onError(ApiErrorBean.create(e.getMessage()));
                callback.onComplete();
            }
        });
    }
}
