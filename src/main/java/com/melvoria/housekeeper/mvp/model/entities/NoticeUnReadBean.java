/*
 * Holds the unread counts as three nested groups and a total. All three groups share one type,
 * SettleException, whatever kind of notice they hold, so one reader serves them all. The device
 * notices sit beside them as plain top-level fields.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Unread notices (mer/notice/getMerNoticeUnReadCount): system notices, settlement exceptions and
 * invoice notices each with their count and latest time; the device notices' count and time at the
 * top level; and the total.
 */
public class NoticeUnReadBean {
    /**
     * A group that was never set is null, so check each group before reading its count or time.
     */
    private SettleException sysNotice;
    private SettleException settleException;
    private SettleException invoiceNotice;
    private int noticeCount;
    private String createTimeStr;
    private int unReadTotal;

    public SettleException getSysNotice() {
        return sysNotice;
    }

    public SettleException getSettleException() {
        return settleException;
    }

    public SettleException getInvoiceNotice() {
        return invoiceNotice;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * An int, so it reads 0 when absent; nothing here checks it against the sum of the group
     * counts.
     */
    public int getUnReadTotal() {
        return unReadTotal;
    }
}
