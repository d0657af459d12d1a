/*
 * Static entry points for building request JSON. The two commonParams methods fill in shared
 * fields through a new BaseRequest and mutate the map passed in, while toJson and mapToJson only
 * serialize through GsonUtils.toJson2.
 */
package com.melvoria.housekeeper.mvp.model.base;

import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：添加公共参数
 */

public class RequestCommonParams {

    /**
     * 描述：添加公共请求参数。
     *
     * @param params 请求参数
     * @return String
     */
    public static String commonParams(HashMap<String, String> params) {
        // A new BaseRequest on each call is enough, because commonData keeps no state between
        // calls.
        BaseRequest baseRequest = new BaseRequest();
        return baseRequest.commonData(params);
    }

    /**
     * 描述：添加公共请求参数。
     *
     * @param params 请求参数
     * @return String
     */
    public static String commonParamsNew(Map<String, Object> params) {
        BaseRequest baseRequest = new BaseRequest();
        return baseRequest.commonDataNew(params);
    }

    public static String toJson(Object object) {
        return GsonUtils.toJson2(object);
    }

    public static String mapToJson(Map<String, Object> map) {
        return GsonUtils.toJson2(map);
    }

}
