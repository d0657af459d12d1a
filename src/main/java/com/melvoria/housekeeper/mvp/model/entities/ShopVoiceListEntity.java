/*
 * Carries one page of shops, each with its payment-announcement switch, plus the overall shop
 * count, in a code/msg/data envelope. Each DataListBean keeps its state as the string pushStatus:
 * isPushOn reads it and toggle flips it in place. toggle changes only the object it is called on;
 * nothing here sends the change anywhere.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The answer of mer/push/getShopPushList: one page of the merchant's shops, each with whether its
 * payments are announced on this account's devices, and the number of shops in all.
 */
public class ShopVoiceListEntity {
    private String code;
    private String msg;
    private DataBean data;

    /**
     * The literal comes first, so a null code gives false.
     */
    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<DataListBean> rows;

        public int getTotal() {
            return total;
        }

        public List<DataListBean> getRows() {
            return rows;
        }

        /**
         * One shop; pushStatus "1" means its payments are announced, "0" that they are not.
         */
        public static class DataListBean {
            private String merchantNo;
            private String shopCode;
            private String shopName;
            private String pushStatus;

            public String getMerchantNo() {
                return merchantNo;
            }

            public String getShopCode() {
                return shopCode;
            }

            public String getShopName() {
                return shopName;
            }

            public String getPushStatus() {
                return pushStatus;
            }

            public boolean isPushOn() {
                // Any value other than "1", null included, counts as off.
                return "1".equals(pushStatus);
            }

            /** Switches the announcement state between "1" and "0". */
            public void toggle() {
                // Because off also covers null and unknown values, toggling one of them sets "1".
                // Toggling twice from null therefore ends at "0", not null.
                pushStatus = isPushOn() ? "0" : "1";
            }
        }
    }
}
