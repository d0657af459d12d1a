/*
 * Lists stalls with their name, owning shop, a detail link and an on/off switch. The switch starts
 * on when getStall returns 1, and each flip is passed, together with the row's item, to the
 * StallSwitchListener if one is set.
 */
package com.melvoria.housekeeper.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.chad.library.adapter.base.BaseViewHolder;

public class QrStallAdapter extends BaseQuickAdapter<StallBean, BaseViewHolder> {

    public QrStallAdapter() {
        super(R.layout.qr_stall_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final StallBean item) {

        helper.setText(R.id.tv_stall_name, item.getStoreName());
        helper.setText(R.id.tv_store_name, "所属门店: " + item.getShopName());
        helper.addOnClickListener(R.id.tv_detail);

        SwitchButton sb = helper.getView(R.id.switch_button);
        sb.setChecked(item.getStall() == 1);
        // A new listener bound to this item is attached on every bind, so a recycled switch
        // reports for the row it now shows.
        sb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Without a listener, a flip changes only the switch and not the bean.
                if (listener != null) {
                    listener.onStallChanged(item, isChecked);
                }
            }
        });

    }

    StallSwitchListener listener;

    public void setListener(StallSwitchListener listener) {
        this.listener = listener;
    }

    public interface StallSwitchListener {

        void onStallChanged(StallBean item, boolean isStall);

    }
}
