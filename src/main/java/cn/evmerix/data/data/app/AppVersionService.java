/*
 * Asks the server for the latest app version by putting the OEM identifier and the current version
 * name into a query map and sending it to a fixed path on the default base URL. The unwrapped
 * UpdateInfoBean, or an error, reaches the caller through BeanCallback.
 */
package cn.evmerix.data.data.app;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.ApiHost;
import cn.evmerix.data.http.api.SystemApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.callback.BeanCallback;

import retrofit2.Call;

import java.util.Map;

/**
 * 应用版本
 */
public class AppVersionService extends ApiService{

    public void checkUpdate(String oemIdentify, String versionName, final ObjectCallback<UpdateInfoBean> callback){
        Map<String, String> requestParams = new RequestParams().builder()
                .putString("type", oemIdentify)
                .putString("versionName", versionName)
                .build();
        Call<ApiResponseBean<UpdateInfoBean>> apiCall = SystemApi.getSystemApi().getUpdateInfo(ApiHost.getDefaultBaseUrl() + "lc-api/app:versions/lastVersion", requestParams);
        // The call is registered with the inherited ApiService before it is enqueued, like every
        // call the services here start.
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }
}
