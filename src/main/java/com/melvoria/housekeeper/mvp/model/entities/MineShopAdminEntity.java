/*
 * Reads the staff list answer. resp_code and resp_message carry the outcome and data carries the
 * page. Each DataList is one staff account; it is Serializable so the whole account can be put in
 * an Intent for the detail screen.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of mer/shopManager/getShopAdminList.do and getShopMemberList.do: the shop staff and
 * their total (sent as text).
 */
public class MineShopAdminEntity {

    /**
     * Nothing here checks resp_code and there is no success test, so callers compare it
     * themselves.
     */
    private String resp_code;
    private String resp_message;
    private DataBean data;

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Sent as text, so it must be parsed to count: Integer.parseInt("12") gives 12, while null
         * or non-numeric text makes parseInt throw.
         */
        private String totalCount;
        private ArrayList<DataList> dataList;

        public String getTotalCount() {
            return totalCount;
        }

        public ArrayList<DataList> getDataList() {
            return dataList;
        }
    }

    /**
     * One staff account. Passed whole to the staff detail screen (Serializable).
     */
    public static class DataList implements Serializable {
        /**
         * A fixed UID so that a serialized account still reads back after its fields change.
         */
        private static final long serialVersionUID = 1L;

        /** The admin id. */
        private int id;
        /** The codes of the admin's shops, comma separated. */
        private String shopNo;
        /**
         * shopName and shopNo are separate strings, and nothing here keeps them aligned.
         */
        private String shopName;
        /** 0 shop manager, 1 clerk. */
        private int shopAdminType;
        /**
         * Strings are null when absent; the int fields read as 0, so a missing shopAdminType
         * counts as a shop manager and a missing refundPermission as no refund.
         */
        private String loginName;
        private String shopAdminName;
        private String shopAdminPhone;
        /** 1 may refund, 0 may not. */
        private int refundPermission;

        public int getId() {
            return id;
        }

        public String getShopNo() {
            return shopNo;
        }

        public String getShopName() {
            return shopName;
        }

        public int getShopAdminType() {
            return shopAdminType;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getShopAdminName() {
            return shopAdminName;
        }

        public String getShopAdminPhone() {
            return shopAdminPhone;
        }

        public int getRefundPermission() {
            return refundPermission;
        }
    }
}
