/*
 * Wraps one page of device rows: resp_code and resp_message report the outcome, and DataBean holds
 * the rows plus the overall count used for paging.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * A page of devices (mer/device/searchBindDevice.do, searchBindFittings.do,
 * getDeviceListNew.do) with their total.
 */
public class Device {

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
        private int totalCount;
        /**
         * Rows reuse DeviceEntity.DataBean, so a row can be passed to another screen as a
         * Parcelable without conversion.
         */
        private List<DeviceEntity.DataBean> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DeviceEntity.DataBean> getDataList() {
            return dataList;
        }
    }
}
