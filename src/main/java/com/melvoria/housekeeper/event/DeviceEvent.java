/*
 * The list is stored by reference, not copied, so the sender and the subscriber share it and later
 * changes to it are seen by both.
 */
package com.melvoria.housekeeper.event;

import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;

import java.util.ArrayList;

/**
 * The devices picked on RelateDeviceActivity, by product category, each SN with its checked state;
 * posted to the shop screen that opened it.
 */
public class DeviceEvent {
    public ArrayList<RelateDeviceEntity.DataBean> mDatas;

    public DeviceEvent(ArrayList<RelateDeviceEntity.DataBean> mDatas) {
        this.mDatas = mDatas;
    }
}
