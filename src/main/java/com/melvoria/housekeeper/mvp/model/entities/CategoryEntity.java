/*
 * Groups the merchant's devices under their product categories for the order filter. The lists are
 * held by reference, and each device's select flag records the user's pick across taps.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The merchant's devices by product category (getDeviceSortByProductCategory.do), for picking
 * devices in the order filter: data is a list of categories, each with its devices.
 */
public class CategoryEntity {
    private ArrayList<DataBean> data;

    /**
     * Wraps the given list without copying it, so later changes to that list show through getData.
     */
    public CategoryEntity(ArrayList<DataBean> data) {
        this.data = data;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /** One product category and its devices. */
    public static class DataBean {
        private String productCategoryName;
        private ArrayList<DeviceListBean> deviceList;

        public String getProductCategoryName() {
            return productCategoryName;
        }

        public ArrayList<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        /** One device: its serial number and name; select marks it picked in the filter. */
        public static class DeviceListBean {
            private String sn;
            private String deviceName;
            /**
             * Defaults to false, so a freshly built device starts unpicked.
             */
            private boolean select;

            public String getSn() {
                return sn;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * The only setter: selection is client state, toggled in place on the shared list.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
