/*
 * Shows device-unbinding notices with a fixed title and message. It adds the device type, model
 * and serial number, read from each notice's JSON content. The read flag switches the unread dot
 * and the confirm button together. Confirm clicks reach the adapter's item-child click handler.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceNoticeBean;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

public class DeviceNoticeAdapter extends BaseQuickAdapter<DeviceNoticeBean.DataListBean, BaseViewHolder> {

    public DeviceNoticeAdapter() {
        super(R.layout.layout_device_notice_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceNoticeBean.DataListBean item) {
        holder.setText(R.id.tv_time, item.getCreateTimeStr());
        holder.setText(R.id.tv_title, "设备通知");
        holder.setText(R.id.tv_content, "您有一台收银设备被解绑");

        // Content is parsed into a map, and each value is cast to String. A parse error or a
        // non-string value is caught below, and the device lines then get no text in this bind.
        try {
            if(!TextUtils.isEmpty(item.getContent())){
                Map<String, Object> map = GsonUtils.toMap(item.getContent());
                String model = (String) map.get("device_mode_type");
                String modeNo = (String) map.get("device_mode");
                String sn = (String) map.get("sn");
                holder.setText(R.id.tv_device_type, "设备类型: " + model);
                holder.setText(R.id.tv_device_mode, "设备型号: " + modeNo);
                holder.setText(R.id.tv_device_sn, "SN号: " + sn);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // Any readFlag other than 1 passes true for both the dot and the confirm button, and
        // exactly 1 passes false, so the two always switch together.
        if(item.getReadFlag()!=1){
            holder.setGone(R.id.redOval,true);
            holder.setGone(R.id.tv_confirm,true);
        }else {
            holder.setGone(R.id.redOval,false);
            holder.setGone(R.id.tv_confirm,false);
        }

        // Registers tv_confirm as a child view, so its clicks go to the adapter's item-child click
        // listener instead of the row click.
        holder.addOnClickListener(R.id.tv_confirm);

    }
}
