/*
 * Mutable request holder: type is set to the card design and list to the tables before the object
 * is sent on. Nothing here checks that type is 1 to 6 or that list is non-null.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.util.List;

/**
 * The H5 page's request to save table QR codes: the card design (type 1 to 6) and the tables.
 */
public class DeskDowAllBean {
    private int type;
    private List<DeskDowBean> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DeskDowBean> getList() {
        return list;
    }

    public void setList(List<DeskDowBean> list) {
        this.list = list;
    }
}
