/*
 * Reads the salesperson answer. isSuc decides whether data can be used; data holds the salesperson
 * and the merchant type.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's salesperson {code, msg, data: {partnerName, partnerPhone}}: success is code
 * "0000".
 */
public class MerDetailEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * Compares with the constant first, so a null code gives false instead of a
     * NullPointerException; "0000" gives true, while "0001" or "000" give false.
     */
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
        private String partnerName;
        private String partnerPhone;

        public String getPartnerName() {
            return partnerName;
        }

        public String getPartnerPhone() {
            return partnerPhone;
        }

        /** The merchant's type; "02" merchants have no invoice entry on the mine tab. */
        private String merchantType;

        public String getMerchantType() {
            return merchantType;
        }
    }
}
