/*
 * Binds each announcement to item_sys_info, taking its title, time and content straight from the
 * item; the time is its create_date string, shown without formatting.
 */
package com.melvoria.housekeeper.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;

/**
 * Platform announcements: the title, time and text of each. type is the list's kind
 * (SysInfoActivity.TYPE_SYSTEM_NOTICE).
 */
public class SysInfoNewAdapter extends BaseQuickAdapter<SysInfoEntity.DataBean.SecordListBean, BaseViewHolder> {

    public SysInfoNewAdapter(int type) {
        super(R.layout.item_sys_info);
    }

    @Override
    protected void convert(BaseViewHolder holder, SysInfoEntity.DataBean.SecordListBean item) {
        // Uses the same layout and fields as SysInfoAdapter, but is built on BaseQuickAdapter.
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getCreate_date());
        holder.setText(R.id.tv_content, item.getContent());
    }
}
