/*
 * Reuses the device notice row for settlement notices: a fixed title, the time and content, the
 * device fields hidden, and the confirm button registered as a child click target.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceNoticeBean;

/**
 * Settlement exception notices, in the device notices' row: the time and text of each; the red
 * dot and the confirm button while unread (readFlag other than 1).
 */
public class SettleNoticeAdapter extends BaseQuickAdapter<DeviceNoticeBean.DataListBean, BaseViewHolder> {

    public SettleNoticeAdapter() {
        super(R.layout.layout_device_notice_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceNoticeBean.DataListBean item) {
        holder.setText(R.id.tv_time, item.getCreateTimeStr());
        holder.setText(R.id.tv_title, "结算异常通知");
        holder.setText(R.id.tv_content, item.getContent());
        // The second argument says whether to show the view, so false hides these three device
        // fields on every row.
        holder.setGone(R.id.tv_device_type, false);
        holder.setGone(R.id.tv_device_mode, false);
        holder.setGone(R.id.tv_device_sn, false);
        // Unread means readFlag other than 1: with 0 the dot and the confirm button show, and with
        // 1 both are hidden.
        holder.setGone(R.id.redOval, item.getReadFlag() != 1);
        holder.setGone(R.id.tv_confirm, item.getReadFlag() != 1);
        holder.addOnClickListener(R.id.tv_confirm);
    }
}
