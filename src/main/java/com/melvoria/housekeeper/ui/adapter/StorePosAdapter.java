/*
 * Shows shops as group rows with their devices expanded beneath them, and keeps one selected
 * device by its sn. setSelectedSn redraws every row so the old mark clears and the new one
 * appears. getSelectedDevice looks the mark up again among the rows present.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StorePosEntity;

import java.util.Collection;
import java.util.List;

/**
 * Shops (type 0), each followed by its devices (type 1); the device whose sn is selected is marked.
 */
public class StorePosAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private String selectedSn;

    public StorePosAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_store_pos_shop);
        addItemType(1, R.layout.item_store_pos_device);
    }

    /** Shows the given shops, each with its devices. */
    @Override
    public void replaceData(Collection<? extends MultiItemEntity> newData) {
        // Each shop is marked collapsed first, so that expandAll, run once the new list is in,
        // expands every shop and lists its devices under it.
        for (MultiItemEntity item : newData) {
            if (item instanceof IExpandable) {
                ((IExpandable<?>) item).setExpanded(false);
            }
        }
        super.replaceData(newData);
        expandAll();
    }

    public String getSelectedSn() {
        return selectedSn;
    }

    public void setSelectedSn(String sn) {
        this.selectedSn = sn;
        notifyDataSetChanged();
    }

    /** The selected device among the rows shown, or null. */
    public StorePosEntity.DataBean.DeviceListBean getSelectedDevice() {
        // Only device rows are compared, and the first whose sn equals selectedSn wins; a device
        // of a shop that is not expanded is not among these rows and is not found.
        for (MultiItemEntity item : getData()) {
            if (item.getItemType() == 1 && TextUtils.equals(selectedSn, ((StorePosEntity.DataBean.DeviceListBean) item).getSn())) {
                return (StorePosEntity.DataBean.DeviceListBean) item;
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_name, ((StorePosEntity.DataBean) item).getShop_name());
        } else {
            StorePosEntity.DataBean.DeviceListBean device = (StorePosEntity.DataBean.DeviceListBean) item;
            // Full-width brackets hold the sn: name POS1 and sn A123 give "POS1（A123）".
            helper.setText(R.id.tv_name, device.getDevice_name() + "（" + device.getSn() + "）");
            helper.setVisible(R.id.iv_check, TextUtils.equals(selectedSn, device.getSn()));
        }
    }
}
