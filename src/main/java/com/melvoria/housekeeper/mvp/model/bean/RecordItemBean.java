/*
 * Holds one collection record, with fields named after the server's snake_case keys. The five
 * getters read what the list shows: the amount, the type name, the time and the date's totals.
 * Every field has a setter.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * One collection record, with the totals of its date (total_trade_count trades, together
 * order_total_actual_amount yuan). Amounts are the strings the server sent.
 */
public class RecordItemBean {
    /**
     * With Gson's default field naming, these names must stay equal to the JSON keys; renaming a
     * field leaves it null after parsing.
     */
    private String order_id;
    private String trade_type;
    /**
     * Text exactly as the server sent it, not a number; an empty or malformed value only shows up
     * when something parses it.
     */
    private String order_amount;
    private String order_status;
    private String shop_name;
    private String trade_type_name;
    private String mini_url;
    private String trade_time;
    private String pay_type;
    private String device_name;
    /**
     * Boxed, so an answer without total_trade_count leaves it null instead of 0; check it before
     * unboxing.
     */
    private Integer total_trade_count;
    /**
     * Kept as the server's text, e.g. "128.50", so no rounding happens before display; parse it
     * before doing any arithmetic.
     */
    private String order_total_actual_amount;
    private String settle_type;
    private String df_status_desc;

    public String getOrder_amount() {
        return order_amount;
    }

    public String getTrade_type_name() {
        return trade_type_name;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public Integer getTotal_trade_count() {
        return total_trade_count;
    }

    public String getOrder_total_actual_amount() {
        return order_total_actual_amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setTrade_type_name(String trade_type_name) {
        this.trade_type_name = trade_type_name;
    }

    public void setMini_url(String mini_url) {
        this.mini_url = mini_url;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setTotal_trade_count(Integer total_trade_count) {
        this.total_trade_count = total_trade_count;
    }

    public void setOrder_total_actual_amount(String order_total_actual_amount) {
        this.order_total_actual_amount = order_total_actual_amount;
    }

    public void setSettle_type(String settle_type) {
        this.settle_type = settle_type;
    }

    public void setDf_status_desc(String df_status_desc) {
        this.df_status_desc = df_status_desc;
    }
}
