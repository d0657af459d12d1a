/*
 * Reads both key sets of an answer through fallback getters, so callers need not know which set
 * the server filled.
 */
package com.melvoria.housekeeper.mvp.model.datagram;

import android.text.TextUtils;

/**
 * The server's answer: {code, msg, resp_code, resp_message, sign, data, body}, where body holds
 * the same keys again. Success is "0000".
 */
public class ResponseDatagram {
    public static final String SUCCESS = "0000";

    private String code;
    private String msg;
    private String resp_code;
    private String resp_message;
    private String sign;
    private Object data;
    private ResponseDatagram body;

    public String getCode() {
        // Falls back only on null: {resp_code:"0000"} gives "0000" and isSuc is true, but a code
        // of "" hides resp_code.
        return code != null ? code : resp_code;
    }

    public String getMsg() {
        // Falls back on null or "", unlike getCode.
        return !TextUtils.isEmpty(msg) ? msg : resp_message;
    }

    public boolean isSuc() {
        return SUCCESS.equals(getCode());
    }

    public String getSign() {
        return sign;
    }

    public Object getData() {
        return data;
    }

    public ResponseDatagram getBody() {
        return body;
    }
}
