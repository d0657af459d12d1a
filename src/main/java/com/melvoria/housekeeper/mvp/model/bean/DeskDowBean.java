/*
 * Mutable pair for one table: sn is the code suffix and table is the printed label; both start
 * null and nothing here checks them.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * One table's QR code to save: the code's serial number (appended to the H5 host) and the table's
 * name printed under it.
 */
public class DeskDowBean {
    private String sn;
    private String table;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }
}
