/*
 * Serializable, so the chosen filter can also be put in an Intent or Bundle. The fields are public
 * and mutable, so a receiver can change one part of the filter without building a new event.
 */
package com.melvoria.housekeeper.event;

import java.io.Serializable;

/**
 * The order filter chosen: start and end time (yyyyMMdd HH:mm), pay way, order status, pay status,
 * the picked devices' serial numbers (comma-joined), settle type and operator number; "" (or null)
 * for no filter.
 */
public class SelectInfoEvent implements Serializable {
    /**
     * Fixed so that serialized instances stay readable when the class changes, instead of
     * depending on a computed id.
     */
    private static final long serialVersionUID = 1L;

    public String startDate;
    public String endDate;
    public String trade_type;
    public String order_status;
    public String order_pay_status;
    public String select_sn;
    public String settle_type;
    public String operater_no;

    public SelectInfoEvent(String startDate, String endDate, String trade_type, String order_status,
                           String order_pay_status, String select_sn, String settle_type, String operater_no) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.trade_type = trade_type;
        this.order_status = order_status;
        this.order_pay_status = order_pay_status;
        this.select_sn = select_sn;
        this.settle_type = settle_type;
        this.operater_no = operater_no;
    }
}
