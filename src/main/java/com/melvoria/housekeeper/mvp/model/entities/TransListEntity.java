/*
 * Carries one page of trades in a code/msg/data envelope, and isSuc compares code with the literal
 * first, so a missing code reads as failure. DataBean pairs totalCount, the number of trades
 * across all pages, with dataList for this page. Each DataListBean keeps the amount and time as
 * sent text, while payType is an int.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * One page of trades {code, msg, data: {totalCount, dataList}}: success is code "0000".
 */
public class TransListEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount;
        private List<DataListBean> dataList;

        /**
         * Returns the int field boxed as an Integer; it is never null, because an unset int is 0.
         */
        public Integer getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One trade: orderId and the merchant it belongs to, payType 1 payment or 2 refund, the
         * way it was paid (tradeTypeName), the amount in yuan and the time.
         */
        public static class DataListBean {
            private String orderId;
            private String merchantNo;
            private int payType;
            private String tradeTypeName;
            private String orderAmount;
            private String tradeTime;

            public String getOrderId() {
                return orderId;
            }

            public String getMerchantNo() {
                return merchantNo;
            }

            public int getPayType() {
                // Test against 1 for a payment and 2 for a refund; an unset value is 0 and matches
                // neither.
                return payType;
            }

            public String getTradeTypeName() {
                return tradeTypeName;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public String getTradeTime() {
                return tradeTime;
            }
        }
    }
}
