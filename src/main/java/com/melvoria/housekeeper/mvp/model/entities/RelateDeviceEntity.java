/*
 * Models the linked-device answer as a list that is itself the payload, so the whole list of
 * groups can be used directly. Each group is a product category name with its devices. Every class
 * here is Serializable, and ArrayList is too, so the whole structure can be passed with Java
 * serialization. Only checked can change, through setChecked, so selection is tracked on the very
 * objects received.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Devices grouped by product category, as a shop's linked devices are sent; as the data of an
 * answer (mer/device/myDevicesInfo.do) the whole list of groups.
 */
public class RelateDeviceEntity extends ArrayList<RelateDeviceEntity.DataBean> {
    /**
     * Fixed serial version for the list subclass; changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String product_category_name;
        /**
         * The getter returns this same list rather than a copy, so a caller that changes it
         * changes this group.
         */
        private ArrayList<SnListBean> snList;

        public DataBean(String product_category_name, ArrayList<SnListBean> snList) {
            this.product_category_name = product_category_name;
            this.snList = snList;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public ArrayList<SnListBean> getSnList() {
            return snList;
        }

        /** One device of the category, by serial number. */
        public static class SnListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String sn;
            private String device_name;
            /**
             * The only field with a setter; it stays false unless something sets it.
             */
            private boolean checked;

            public String getSn() {
                return sn;
            }

            public String getDevice_name() {
                return device_name;
            }

            /** Picked on RelateDeviceActivity (a shop's own devices start picked). */
            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
