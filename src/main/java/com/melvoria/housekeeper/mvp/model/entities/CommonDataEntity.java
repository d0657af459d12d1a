/*
 * Generic {code, msg, data} answer. isSuc compares the constant first, so a null code gives false,
 * and getData returns whatever T was parsed.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;

/**
 * A plain server answer {code, msg, data} whose data is a T: success is code "0000".
 */
public class CommonDataEntity<T> implements Serializable {
    private String code;
    private String msg;
    private T data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
