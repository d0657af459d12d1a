/*
 * Holds one page of notices and the total across all pages, so a list can tell when it has loaded
 * everything; each DataListBean is one notice.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * A page of the merchant's device or settlement notices (mer/notice/getMerNoticeList.do):
 * {dataList, totalCount}.
 */
public class DeviceNoticeBean {
    private List<DataListBean> dataList;
    private int totalCount;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** One notice; readFlag 1 once confirmed; content the device as JSON (device notices). */
    public static class DataListBean {
        private String id;
        private int readFlag;
        private String createTimeStr;
        /**
         * Plain text to this class; the caller must parse it a second time to read the device.
         */
        private String content;

        public String getId() {
            return id;
        }

        public int getReadFlag() {
            return readFlag;
        }

        /**
         * Lets the screen mark a notice as confirmed in place, for example by setting 1 after
         * confirming, without reloading the page.
         */
        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public String getContent() {
            return content;
        }
    }
}
