/*
 * Holds a reply made of a result code, a message and a list of shop records, each carrying its own
 * list of device records. The shop records serve as collapsible top-level rows and the device
 * records as their child rows in a multi-type expandable list built on
 * BaseRecyclerViewAdapterHelper. A shop reports level 0, item type 0 and its device list as
 * sub-items, while a device reports item type 1. The only state beyond plain fields is each shop's
 * expanded flag, read and written through isExpanded and setExpanded. Every other value is stored
 * and returned by plain accessors with no checks or conversion.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level wrapper. Nothing here validates the code or the message, so callers decide what a
 * given resp_code means.
 */
public class StorePosEntity {

    /**
     * The result code is kept as text, so it must be compared as a string. It stays null if it is
     * never set.
     */
    private String resp_code;
    private String resp_message;
    /**
     * Shop list. It is null until set, and unlike getSubItems no empty-list fallback is applied,
     * so readers must handle null.
     */
    private List<DataBean> data;

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this entity.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public void setResp_message(String resp_message) {
        this.resp_message = resp_message;
    }

    /**
     * Stores the given reference without copying. Passing null is allowed, and getData then
     * returns null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One shop row. Implementing IExpandable with DeviceListBean as the child type lets an
     * expandable adapter treat this shop's devices as rows nested under it.
     */
    public static class DataBean implements IExpandable<DataBean.DeviceListBean>, MultiItemEntity {

        /**
         * The timestamps and identifiers here are all plain strings, so any parsing of dates or
         * numbers is left to the caller.
         */
        private String create_time;
        private String merchant_no;
        private String shop_addr;
        private String shop_code;
        private String shop_desc;
        private String shop_id;
        private String shop_level;
        private String shop_name;
        private String shop_status;
        private String update_time;
        /**
         * Children of this shop. The field may be null, which getSubItems turns into an empty
         * list.
         */
        private List<DeviceListBean> deviceList;
        /**
         * Despite its name, this holds the expanded state. It is false by default, so every shop
         * starts collapsed, and it is protected, so subclasses can read it directly.
         */
        protected boolean mExpandable = false;

        public String getCreate_time() {
            return create_time;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public String getShop_addr() {
            return shop_addr;
        }

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_desc() {
            return shop_desc;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_level() {
            return shop_level;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_status() {
            return shop_status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        /**
         * Returns the raw field, which may be null. Code that must not see null should call
         * getSubItems instead.
         */
        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public void setShop_addr(String shop_addr) {
            this.shop_addr = shop_addr;
        }

        public void setShop_code(String shop_code) {
            this.shop_code = shop_code;
        }

        public void setShop_desc(String shop_desc) {
            this.shop_desc = shop_desc;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_level(String shop_level) {
            this.shop_level = shop_level;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setShop_status(String shop_status) {
            this.shop_status = shop_status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * The expanded flag is left untouched, so a shop marked expanded stays marked expanded
         * with the new list.
         */
        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Level 0 marks a shop as top level. Devices do not implement IExpandable, so they have no
         * level of their own and cannot be expanded.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public List<DeviceListBean> getSubItems() {
            // A null list yields a new empty ArrayList on each call, so a shop with no devices has
            // zero children. Anything added to that returned list is dropped rather than stored. A
            // non-null list is returned as is, so edits to it change this shop.
            return deviceList == null ? new ArrayList<>() : deviceList;
        }

        @Override
        public boolean isExpanded() {
            return mExpandable;
        }

        /**
         * Only records the flag. Calling this does not add or remove any rows itself.
         */
        @Override
        public void setExpanded(boolean expanded) {
            this.mExpandable = expanded;
        }

        /**
         * Type 0 picks the shop layout in a multi-type adapter. It must stay different from the
         * device type 1 below so the two kinds of row get separate layouts.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * One device under a shop. It implements only MultiItemEntity, so it is a leaf row with no
         * children and no expanded state.
         */
        public static class DeviceListBean implements MultiItemEntity {

            private String activate_status;
            private String activate_time;
            private String auth_code;
            /**
             * Amounts and counts such as this one, count, freeze_amt and the qualified_ fields are
             * strings. A caller doing arithmetic must parse them and handle null or non-numeric
             * text.
             */
            private String cashierAmount;
            private String cashierTitle;
            private String count;
            private String create_time;
            private String device_id;
            private String device_key;
            private String device_mode;
            private String device_mode_type;
            private String device_name;
            private String device_pic_url;
            private String firm_name;
            private String freeze_amt;
            private String hardware_no;
            private String iccNo;
            /**
             * This is a primitive int, so when no value is set it reads as 0, the same as an
             * explicit 0. The String fields read as null instead.
             */
            private int is_freeze;
            private String mer_shop_to_device_id;
            private String merchant_no;
            private String product_category;
            private String product_category_code;
            private String product_category_name;
            private String qualified_amt;
            private String qualified_count;
            private String qualified_flag;
            private String qualified_total_amt;
            private String qualified_total_count;
            /**
             * This is also a primitive int defaulting to 0. It is stored apart from
             * relateQRVoiceCardSn, and nothing here keeps the two consistent.
             */
            private int relateQRVoiceCard;
            private String relateQRVoiceCardSn;
            private String remark;
            /**
             * These shop fields repeat those of the parent DataBean but are separate values.
             * Nothing links them, so they can differ from the shop the device is listed under.
             */
            private String shop_code;
            private String shop_id;
            private String shop_level;
            private String shop_name;
            private String sn;
            private String target_check_version;
            private String target_check_version_name;
            private String target_end_date;
            private String target_reward_settle;
            private String target_start_date;
            private String unbund_time;
            private String update_time;
            private String use_address;
            private String wx_status;

            public String getActivate_status() {
                return activate_status;
            }

            public String getActivate_time() {
                return activate_time;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public String getCashierAmount() {
                return cashierAmount;
            }

            public String getCashierTitle() {
                return cashierTitle;
            }

            public String getCount() {
                return count;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDevice_id() {
                return device_id;
            }

            public String getDevice_key() {
                return device_key;
            }

            public String getDevice_mode() {
                return device_mode;
            }

            public String getDevice_mode_type() {
                return device_mode_type;
            }

            public String getDevice_name() {
                return device_name;
            }

            public String getDevice_pic_url() {
                return device_pic_url;
            }

            public String getFirm_name() {
                return firm_name;
            }

            public String getFreeze_amt() {
                return freeze_amt;
            }

            public String getHardware_no() {
                return hardware_no;
            }

            public String getIccNo() {
                return iccNo;
            }

            public int getIs_freeze() {
                return is_freeze;
            }

            public String getMer_shop_to_device_id() {
                return mer_shop_to_device_id;
            }

            public String getMerchant_no() {
                return merchant_no;
            }

            public String getProduct_category() {
                return product_category;
            }

            public String getProduct_category_code() {
                return product_category_code;
            }

            public String getProduct_category_name() {
                return product_category_name;
            }

            public String getQualified_amt() {
                return qualified_amt;
            }

            public String getQualified_count() {
                return qualified_count;
            }

            public String getQualified_flag() {
                return qualified_flag;
            }

            public String getQualified_total_amt() {
                return qualified_total_amt;
            }

            public String getQualified_total_count() {
                return qualified_total_count;
            }

            public int getRelateQRVoiceCard() {
                return relateQRVoiceCard;
            }

            public String getRelateQRVoiceCardSn() {
                return relateQRVoiceCardSn;
            }

            public String getRemark() {
                return remark;
            }

            public String getShop_code() {
                return shop_code;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_level() {
                return shop_level;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getSn() {
                return sn;
            }

            public String getTarget_check_version() {
                return target_check_version;
            }

            public String getTarget_check_version_name() {
                return target_check_version_name;
            }

            public String getTarget_end_date() {
                return target_end_date;
            }

            public String getTarget_reward_settle() {
                return target_reward_settle;
            }

            public String getTarget_start_date() {
                return target_start_date;
            }

            public String getUnbund_time() {
                return unbund_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getUse_address() {
                return use_address;
            }

            public String getWx_status() {
                return wx_status;
            }

            public void setActivate_status(String activate_status) {
                this.activate_status = activate_status;
            }

            public void setActivate_time(String activate_time) {
                this.activate_time = activate_time;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public void setCashierAmount(String cashierAmount) {
                this.cashierAmount = cashierAmount;
            }

            public void setCashierTitle(String cashierTitle) {
                this.cashierTitle = cashierTitle;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public void setDevice_key(String device_key) {
                this.device_key = device_key;
            }

            public void setDevice_mode(String device_mode) {
                this.device_mode = device_mode;
            }

            public void setDevice_mode_type(String device_mode_type) {
                this.device_mode_type = device_mode_type;
            }

            public void setDevice_name(String device_name) {
                this.device_name = device_name;
            }

            public void setDevice_pic_url(String device_pic_url) {
                this.device_pic_url = device_pic_url;
            }

            public void setFirm_name(String firm_name) {
                this.firm_name = firm_name;
            }

            public void setFreeze_amt(String freeze_amt) {
                this.freeze_amt = freeze_amt;
            }

            public void setHardware_no(String hardware_no) {
                this.hardware_no = hardware_no;
            }

            public void setIccNo(String iccNo) {
                this.iccNo = iccNo;
            }

            public void setIs_freeze(int is_freeze) {
                this.is_freeze = is_freeze;
            }

            public void setMer_shop_to_device_id(String mer_shop_to_device_id) {
                this.mer_shop_to_device_id = mer_shop_to_device_id;
            }

            public void setMerchant_no(String merchant_no) {
                this.merchant_no = merchant_no;
            }

            public void setProduct_category(String product_category) {
                this.product_category = product_category;
            }

            public void setProduct_category_code(String product_category_code) {
                this.product_category_code = product_category_code;
            }

            public void setProduct_category_name(String product_category_name) {
                this.product_category_name = product_category_name;
            }

            public void setQualified_amt(String qualified_amt) {
                this.qualified_amt = qualified_amt;
            }

            public void setQualified_count(String qualified_count) {
                this.qualified_count = qualified_count;
            }

            public void setQualified_flag(String qualified_flag) {
                this.qualified_flag = qualified_flag;
            }

            public void setQualified_total_amt(String qualified_total_amt) {
                this.qualified_total_amt = qualified_total_amt;
            }

            public void setQualified_total_count(String qualified_total_count) {
                this.qualified_total_count = qualified_total_count;
            }

            public void setRelateQRVoiceCard(int relateQRVoiceCard) {
                this.relateQRVoiceCard = relateQRVoiceCard;
            }

            public void setRelateQRVoiceCardSn(String relateQRVoiceCardSn) {
                this.relateQRVoiceCardSn = relateQRVoiceCardSn;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShop_code(String shop_code) {
                this.shop_code = shop_code;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setShop_level(String shop_level) {
                this.shop_level = shop_level;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setTarget_check_version(String target_check_version) {
                this.target_check_version = target_check_version;
            }

            public void setTarget_check_version_name(String target_check_version_name) {
                this.target_check_version_name = target_check_version_name;
            }

            public void setTarget_end_date(String target_end_date) {
                this.target_end_date = target_end_date;
            }

            public void setTarget_reward_settle(String target_reward_settle) {
                this.target_reward_settle = target_reward_settle;
            }

            public void setTarget_start_date(String target_start_date) {
                this.target_start_date = target_start_date;
            }

            public void setUnbund_time(String unbund_time) {
                this.unbund_time = unbund_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setUse_address(String use_address) {
                this.use_address = use_address;
            }

            public void setWx_status(String wx_status) {
                this.wx_status = wx_status;
            }

            /**
             * Type 1 must match the type the adapter registers for device rows and must stay
             * different from the shop's type 0.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
