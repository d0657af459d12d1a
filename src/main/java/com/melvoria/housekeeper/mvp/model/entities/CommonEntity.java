/*
 * An answer with no data. isSuc is null-safe, so a missing code reads as failure, and getMsg gives
 * the server's message.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;

/**
 * A plain server answer {code, msg}: success is code "0000".
 */
public class CommonEntity implements Serializable {
    private String code;
    private String msg;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
