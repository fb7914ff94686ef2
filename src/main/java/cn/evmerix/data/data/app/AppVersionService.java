package cn.evmerix.data.data.app;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.ApiHost;
import cn.evmerix.data.http.api.SystemApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.callback.BeanCallback;

import d.b_2;

import java.util.Map;

/**
 * 应用版本
 */
public class AppVersionService extends ApiService{

    public void checkUpdate(String oemIdentify, String versionName, final ObjectCallback<UpdateInfoBean> callback){
        Map<String, String> requestParams = new RequestParams().builder()
                .put("type", oemIdentify)
                .put("versionName", versionName)
                .build();
        b_2<ApiResponseBean<UpdateInfoBean>> apiCall = SystemApi.getSystemApi().getLastVersion(ApiHost.getDefaultBaseUrl() + "lc-api/app:versions/lastVersion", requestParams);
        addCall(apiCall);
        apiCall.a(new BeanCallback<>(callback));
    }
}
