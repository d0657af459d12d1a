/*
 * Holds a receipt-order query's filter values. Every field is final, so a changed filter means
 * building a new instance.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/** The receipt order filter: start and end time (yyyy-MM-dd HH:mm:ss), pay type code and shop code; "" for none. */
public class ReceiptOrderFIlterBean {
    private final String startDate;
    private final String endDate;
    private final String payType;
    private final String shopCode;

    /**
     * Stores the arguments as given; nothing here checks the date format, or whether an argument
     * is null rather than "".
     */
    public ReceiptOrderFIlterBean(String startDate, String endDate, String payType, String shopCode) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.payType = payType;
        this.shopCode = shopCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPayType() {
        return payType;
    }

    public String getShopCode() {
        return shopCode;
    }
}
