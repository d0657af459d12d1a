/*
 * A write-only description of one receipt information item, filled through setters. need and type
 * both start at 0, so an untouched item is required free text with val null.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * One information item of a new receipt as sent: name, need (0 required, 1 optional), type (0 free
 * text, 1 a choice) and, for a choice, val: the options joined by commas.
 */
public class ReqReceiptMsgBean {
    private String name;
    private int need;
    private int type;
    private String val;

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
