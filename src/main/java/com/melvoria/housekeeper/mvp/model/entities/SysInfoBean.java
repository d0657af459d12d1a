/*
 * Collects everything the message centre's summary needs in one object: a short list of platform
 * notices, two SettleException summaries for system notices and settlement exceptions, and the
 * device notices' unread count and newest time. The device values sit directly on this bean rather
 * than in a SettleException of their own.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The message centre's summary (mer/index/getPlatformNoticeNew.do): the newest platform notices,
 * the unread system notices, the unread device notices' count and newest time (top level) and
 * the unread settlement exceptions.
 */
public class SysInfoBean {
    private PlatformNoticePageDataBean platformNoticePageData;
    private SettleException sysNotice;
    private SettleException settleException;
    /**
     * An int, so it reads 0 when the answer leaves it out.
     */
    private int noticeCount;
    private String createTimeStr;

    public PlatformNoticePageDataBean getPlatformNoticePageData() {
        return platformNoticePageData;
    }

    public SettleException getSysNotice() {
        return sysNotice;
    }

    public SettleException getSettleException() {
        return settleException;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public static class PlatformNoticePageDataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String content;
            /**
             * Kept as text, unlike the epoch milliseconds of trade notices.
             */
            private String create_date;

            public String getContent() {
                return content;
            }

            public String getCreate_date() {
                return create_date;
            }
        }
    }
}
