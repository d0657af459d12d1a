/*
 * Read-only point of a daily takings line: nothing here sets the fields, so an absent amount reads
 * 0.0 and an absent day reads null.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * Member-card takings of one day (dms/wx/statMemberCardRevenue): the day as yyyy-MM-dd and the
 * amount in yuan.
 */
public class CardLineDataBean {
    private String dateStamp;
    private double revenueAmt;

    public String getDateStamp() {
        return dateStamp;
    }

    public double getRevenueAmt() {
        return revenueAmt;
    }
}
