/*
 * Binds one card member per row: the mobile number tagged as a WeChat member, usage count,
 * creation time and a status name. The status code indexes statusNames.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardMerBean;

public class MerCardMerAdapter extends BaseQuickAdapter<MerCardMerBean.RowsBean, BaseViewHolder> {

    /**
     * The array position is the status code, so code 3 reads "已冻结" and code 5 "已删除".
     */
    String[] statusNames = new String[]{"待激活", "已生效", "已失效", "已冻结", "已退卡", "已删除"};

    public MerCardMerAdapter() {
        super(R.layout.layout_mer_card_mer_item);
    }

    private String getStatusText(int index){
        // Codes below 0 or above 5, for example -1 or 6, give an empty label instead of an index
        // error.
        if (index < 0 || index>=statusNames.length) {
            return "";
        } else {
            return statusNames[index];
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MerCardMerBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getMobile() + "（微信会员）");
        helper.setText(R.id.tv_num, "使用次数:" + item.getConsumeCount());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_status, getStatusText(item.getMemberCardStatus()));
    }
}
