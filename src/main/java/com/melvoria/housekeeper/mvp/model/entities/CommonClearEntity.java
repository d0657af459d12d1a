/*
 * Models the signed envelope answer. fromJson parses it with the data type bound at run time, and
 * getBody then yields resp_code, resp_message and the typed data.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.utils.GsonUtils;

/**
 * A server answer {sign, body: {resp_code, resp_message, data}} whose data is a T.
 */
public class CommonClearEntity<T> {
    private String sign;
    private Body<T> body;

    /**
     * Builds the type CommonClearEntity<dataClass> so that data is parsed into that class; with
     * the raw class alone, a generic parser would leave data as untyped maps. For example,
     * fromJson(json, BusinessInfoEntity.class) gives a body whose data is a BusinessInfoEntity.
     */
    public static <T> CommonClearEntity<T> fromJson(String json, Class<T> dataClass) {
        return GsonUtils.fromJson2(json, TypeToken.getParameterized(CommonClearEntity.class, dataClass).getType());
    }

    public String getSign() {
        return sign;
    }

    public Body<T> getBody() {
        return body;
    }

    public static class Body<T> {
        private String resp_code;
        private String resp_message;
        private T data;
        /** The {code, msg} shape of the same answer, which some calls read. */
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getResp_code() {
            return resp_code;
        }

        public String getResp_message() {
            return resp_message;
        }

        public T getData() {
            return data;
        }
    }
}
