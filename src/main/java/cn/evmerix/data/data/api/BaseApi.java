/*
 * Base for the API classes; each one prefixes its relative request paths through resolvePath.
 */
package cn.evmerix.data.data.api;

import cn.evmerix.data.data.repository.ApiService;

/**
 * Desc: 接口父类
 */

public abstract class BaseApi extends ApiService {


    public static String baseUrlPrefix = "lc-api/";

    public abstract String resolvePath(String path);

}
