/*
 * Pairs an unread count with the newest item's time; SysInfoBean uses it for both system notices
 * and settlement exceptions.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * One kind of unread notice: how many, and when the latest was sent.
 */
public class SettleException {
    private int noticeCount;
    private String createTimeStr;

    public int getNoticeCount() {
        return noticeCount;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }
}
