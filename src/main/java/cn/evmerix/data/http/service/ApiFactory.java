/*
 * Supplies one Retrofit-generated ApiService, built from ApiClient's Retrofit instance. Every
 * endpoint takes its whole path as a string, so callers pick the URL per call. Each returns an
 * ApiResponseBean or ApiResponseListBean wrapping raw JSON for the adapters to convert. Values
 * travel either as a JSON body or as a query map, depending on the method.
 */
package cn.evmerix.data.http.service;

import cn.evmerix.data.http.ApiClient;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public class ApiFactory {
    /**
     * Cached proxy, created on the first getService call and reused afterward.
     */
    private static ApiService service;

    public static ApiService getService() {
        if (service == null)
            service = ApiClient.getRetrofit().create(ApiService.class);
        return service;
    }

    // Generic endpoints; the full path is passed in unencoded
    public interface ApiService {
        /**
         * The single-object calls return ApiResponseBean of JsonObject, the same type
         * JsonBeanCallback is declared to handle.
         */
        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> post(@Path(value = "path", encoded = true) String path, @Body JsonObject jsonObject);

        @POST("{path}")
        Call<ApiResponseListBean<JsonObject>> postList(@Path(value = "path", encoded = true) String path, @Body JsonObject jsonObject);

        /**
         * Each map entry becomes a query parameter on the request.
         */
        @GET("{path}")
        Call<ApiResponseListBean<JsonObject>> getList(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<ApiResponseBean<JsonObject>> getObject(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @GET("{path}")
        Call<ApiResponseBean<JsonObject>> get(@Path(value = "path", encoded = true) String path);

        @PUT("{path}")
        Call<ApiResponseBean<JsonObject>> put(@Path(value = "path", encoded = true) String path, @Body JsonObject jsonObject);

        /**
         * Like submit, sends its values as query parameters with no body, but with the PUT method.
         */
        @PUT("{path}")
        Call<ApiResponseBean<JsonObject>> putWithParams(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @PATCH("{path}")
        Call<ApiResponseBean<JsonObject>> patch(@Path(value = "path", encoded = true) String path, @Body JsonObject jsonObject);

        /**
         * A POST whose values travel as query parameters, with no body.
         */
        @POST("{path}")
        Call<ApiResponseBean<JsonObject>> submit(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

        @DELETE("{path}")
        Call<ApiResponseBean<JsonObject>> deleteWithBody(@Path(value = "path", encoded = true) String path, @Body JsonObject jsonObject);

        @DELETE("{path}")
        Call<ApiResponseBean<JsonObject>> delete(@Path(value = "path", encoded = true) String path);
    }
}
