/*
 * Binds each notice to the shared item_sys_info layout under a fixed title, because these items
 * supply only their text and creation time.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.SysInNoticeEntity;
import com.melvoria.housekeeper.utils.DateUtils;

import java.util.Date;

/**
 * The merchant's trade notices: the text and time of each. type is the list's kind
 * (SysInfoActivity.TYPE_SERVICE_NOTICE).
 */
public class SysInNoticeNewAdapter extends BaseQuickAdapter<SysInNoticeEntity.DataBean.SecordListBean, BaseViewHolder> {

    public SysInNoticeNewAdapter(int type) {
        super(R.layout.item_sys_info);
    }

    @Override
    protected void convert(BaseViewHolder holder, SysInNoticeEntity.DataBean.SecordListBean item) {
        holder.setText(R.id.tv_title, "服务通知");
        // The creation value is wrapped in a Date and shown as year-month-day with a 24-hour time
        // to the second.
        holder.setText(R.id.tv_time, DateUtils.formatDate(new Date(item.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_content, item.getContent());
    }
}
