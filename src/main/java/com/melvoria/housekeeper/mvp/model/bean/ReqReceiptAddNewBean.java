/*
 * Filled through setters only and has no getters, so its values leave only when its fields are
 * serialized, e.g. by Gson into a JSON request body.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.util.List;

/**
 * A new receipt as addMerReceipt.do takes it. createType 0 asks a fixed receiptAmount, 1 lets the
 * payer enter it; endTime "yyyy-MM-dd HH:mm:ss"; payLimit "1" or "0"; the shop and device (sn) it
 * is paid to; itemVoList the information the payer is asked for.
 */
public class ReqReceiptAddNewBean {
    /**
     * Boxed, so it stays null until setReceiptAmount is called. createType, by contrast, starts at
     * 0 and so defaults to a fixed amount.
     */
    private Double receiptAmount;
    private int createType;
    private String receiptName;
    private String endTime;
    private String receiptRemark;
    private String merchantNo;
    private String payLimit;
    private String shopId;
    private String sn;
    /**
     * Holds the list as passed, so later changes made to that list still show up in this bean.
     */
    private List<ReqReceiptMsgBean> itemVoList;

    /**
     * Takes a primitive double and boxes it, so once set, the amount cannot be put back to null.
     */
    public void setReceiptAmount(double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReceiptRemark(String receiptRemark) {
        this.receiptRemark = receiptRemark;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPayLimit(String payLimit) {
        this.payLimit = payLimit;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setItemVoList(List<ReqReceiptMsgBean> itemVoList) {
        this.itemVoList = itemVoList;
    }
}
