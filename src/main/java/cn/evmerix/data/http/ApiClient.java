/*
 * Builds the one Retrofit instance that every service class in the api package shares, along with
 * the OkHttp client beneath it. getRetrofit builds lazily on its first call, taking the base URL
 * from ApiHost and the client from getClient, and returns the cached instance afterwards, so later
 * host changes have no effect. For each request the client's single interceptor picks an
 * Authorization header from UserSession, adds device and app headers, and rewrites the URL through
 * resolveLogicUrl. It then forwards the request, times it and returns the response untouched.
 */
package cn.evmerix.data.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.evmerix.base.util.AppUtil;
import cn.evmerix.data.AppConfig;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.repository.user.UserSession;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Api 客户端, Retrofit 配置
 */
public class ApiClient {
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Retrofit backupRetrofit;
    private static String logTag = "ApiBuild";

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit =
                    new Retrofit.Builder()
                            .baseUrl(ApiHost.getBaseUrl())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .client(getClient())
                            // Replies reach the callbacks on the main thread, as Retrofit does on
                            // a device, also where it can't tell it runs on Android.
                            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                            .build();
        }
        return retrofit;
    }

    /**
     * Returns the stored client when one is set; otherwise builds a client with one application
     * interceptor. getRetrofit calls this only while building its instance.
     */
    private static OkHttpClient getClient() {

        if (client != null) {
            return client;
        }
        return new OkHttpClient.Builder()

                .addInterceptor(chain -> {
                    // 打印请求地址
                    if (AppConfig.debug) {
                        Log.i("http:", "response:" + chain.request().url().toString());
                    }

                    // Starts from an empty header set because the headers() call below replaces
                    // every header already on the request, so headers set per call by annotations
                    // don't reach the server.
                    Headers.Builder headersBuilder = new Headers.Builder();

                    // 处理Header
                    if (UserSession.isLoggedIn() && !chain.request().url().toString().endsWith("oauth/token")) {
                        // The check above tests the URL before rewriting, e.g.
                        // .../logic-token/oauth/token ends with oauth/token, so login and refresh
                        // calls never carry a bearer token.
                        String token = UserSession.getToken();
                        headersBuilder.add("Authorization", "bearer " + token);

                        if (AppConfig.debug) {
                            Log.i(logTag, "token:" + (token == null ? null : "***"));
                        }
                    } else {
                        // Used when no user is logged in, or for token calls: Basic auth built
                        // from the app's client id and secret.
                        headersBuilder.add("Authorization", Credentials.basic(AppConfig.client_id, AppConfig.client_secret));
                    }

                    // Every request carries these device and build details; app_version_code is
                    // read from DataHelper.context on each call, so that context must be set
                    // before the first request.
                    Headers newHeaders = headersBuilder.add("os", "android")
                            .add("sdk", String.valueOf(Build.VERSION.SDK_INT))
                            .add("model", Build.MODEL)
                            .add("brand", Build.BRAND)
                            .add("device", Build.DEVICE)
                            .add("app_version_code", String.valueOf(AppUtil.getVersionCode(DataHelper.context)))
                            .add("Content-Type", "application/json;charset=UTF-8")
                            .build();

                    // The token stays out of the log
                    Headers loggedHeaders = newHeaders.newBuilder().set("Authorization", "***").build();
                    // Runs whether or not AppConfig.debug is set, unlike the other logging here.
                    Log.i(logTag, loggedHeaders.toMultimap().toString());

                    // The URL is rewritten only after the Authorization choice above, so that
                    // choice always sees the original logic- path.
                    Request newRequest = chain.request().newBuilder().headers(newHeaders).url(resolveLogicUrl(chain.request().url().toString())).build();
                    // The timer spans only chain.proceed; e.g. 12,345,678 ns elapsed is printed as
                    // 12.3ms.
                    long nt1 = System.nanoTime();
                    if (AppConfig.debug) {
                        // In an application interceptor OkHttp gives no connection, so
                        // chain.connection() logs as null here.
                        Log.i(logTag, String.format("Sending request %s on %s%n%s\n%s",
                                newRequest.url(), chain.connection(), loggedHeaders, newRequest.toString()));
                    }
                    Response response = chain.proceed(newRequest);
                    long nt2 = System.nanoTime();
                    if (AppConfig.debug) {
                        Log.i(logTag, String.format("Received response for %s in %.1fms%n%s",
                                response.request().url(), (nt2 - nt1) / 1e6d, response.headers()));
                    }
                    return response;

                }).build();

    }

    // 将 "logic-xxx/" 服务前缀替换为 "lc-api/"
    private static String resolveLogicUrl(String url) {
        if (url != null && url.contains("logic-")) {
            String[] ss = url.split("logic", 2);
            int i = ss[1].indexOf("/");
            String end = ss[1].substring(i + 1, ss[1].length());
            url = ss[0] + "lc-api/" + end;
        }
        // Logged for every request, debug or not.
        Log.i(logTag, "getResetUrl: " + url);
        return url;
    }

}
