/*
 * Reads the login answer: the token plus one DataBean per account. The picked DataBean is kept
 * through Java serialization together with its shops and trade types, so every nested type it
 * holds must be Serializable. Only two setters let code change a kept account: the head portrait
 * and the partner phone.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;
import java.util.List;

/** The login answer: the session token and the accounts the login may enter. */
public class LoginEntity {

    /**
     * Null when the answer carries no token; nothing here checks for that.
     */
    private String token;
    /**
     * Null, not empty, when the key is absent; callers pick an entry from this list.
     */
    private List<DataBean> dataList;

    public String getToken() {
        return token;
    }

    public List<DataBean> getDataList() {
        return dataList;
    }

    /** One account of the login, stored whole with Java serialization as the picked account. */
    public static class DataBean implements Serializable {

        /**
         * A fixed UID keeps earlier stored accounts readable after fields are added or removed:
         * new fields come back at their defaults and dropped ones are skipped. Changing the UID
         * makes every stored account fail to load.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Some values come in two spellings: merchantNo and merchant_no, merchantName and
         * merchant_name, userType and user_type. Each field picks up only its own key, so the
         * spelling the answer uses is set and the other stays null.
         */
        private String merchantNo;
        private String merchantName;
        private String userType;
        private String username;
        private String userId;
        /**
         * One string here, with the same codes as a list in shopCodeList; nothing in this class
         * keeps the two in step.
         */
        private String shopCodes;
        /**
         * int fields default to 0 when absent, so an account without a shop-admin type reads as
         * type 0.
         */
        private int shopAdminType;
        private int adminId;
        private String adminName;
        private String shopAdminName;
        private String shopCode;
        private String shopName;
        private String shop_no;
        private List<String> shopCodeList;
        /** A clerk's shops (MinePosNewActivity starts on the first). */
        private List<AllShopEntity.DataBean> shopList;
        private String merCode;
        private String phone;
        private String content;
        private String appHeadPortrait;
        private String userTypeName;
        private String isXltMer;
        private String tagSettle;
        /**
         * False when the answer omits it.
         */
        private boolean showInvoice;
        private String partnerPhone;
        private String merchantForm;
        private String businName;
        private String businLic;
        private String legalPerson;
        private String idCard;
        private String industry;
        private String contacts;
        private String contactAddress;
        /**
         * Serialized along with the account, which is why TradeTypeListBean also implements
         * Serializable.
         */
        private List<TradeTypeListBean> tradeTypeList;
        private String merchant_no;
        private String merchant_name;
        private String user_type;

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getUserType() {
            return userType;
        }

        public String getUsername() {
            return username;
        }

        public String getUserId() {
            return userId;
        }

        public String getShopCodes() {
            return shopCodes;
        }

        public int getShopAdminType() {
            return shopAdminType;
        }

        public int getAdminId() {
            return adminId;
        }

        public String getAdminName() {
            return adminName;
        }

        public String getShopAdminName() {
            return shopAdminName;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShop_no() {
            return shop_no;
        }

        public List<String> getShopCodeList() {
            return shopCodeList;
        }

        public List<AllShopEntity.DataBean> getShopList() {
            return shopList;
        }

        public String getMerCode() {
            return merCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getContent() {
            return content;
        }

        public String getAppHeadPortrait() {
            return appHeadPortrait;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getIsXltMer() {
            return isXltMer;
        }

        public String getTagSettle() {
            return tagSettle;
        }

        public boolean isShowInvoice() {
            return showInvoice;
        }

        public String getPartnerPhone() {
            return partnerPhone;
        }

        public String getMerchantForm() {
            return merchantForm;
        }

        public String getBusinName() {
            return businName;
        }

        public String getBusinLic() {
            return businLic;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getIndustry() {
            return industry;
        }

        public String getContacts() {
            return contacts;
        }

        public String getContactAddress() {
            return contactAddress;
        }

        public List<TradeTypeListBean> getTradeTypeList() {
            return tradeTypeList;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getUser_type() {
            return user_type;
        }

        /**
         * One of only two setters; every other field keeps what was read at login.
         */
        public void setAppHeadPortrait(String appHeadPortrait) {
            this.appHeadPortrait = appHeadPortrait;
        }

        public void setPartnerPhone(String partnerPhone) {
            this.partnerPhone = partnerPhone;
        }

        /** One payment type offered in the order filter. */
        public static class TradeTypeListBean implements Serializable {

            /**
             * Its own fixed UID, for the same reason as the account's: stored trade types stay
             * readable while this value is unchanged.
             */
            private static final long serialVersionUID = 1L;

            private String trade_type_name;
            private String trade_type_code;

            public String getTrade_type_name() {
                return trade_type_name;
            }

            public String getTrade_type_code() {
                return trade_type_code;
            }
        }
    }
}
