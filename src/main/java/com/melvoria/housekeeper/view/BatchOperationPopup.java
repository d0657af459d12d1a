/*
 * Shows a popup of five batch actions from layout_goods_batch and forwards a tap on any of them to
 * one outside listener, which tells the actions apart by the tapped view's id. The constructor
 * wires the buttons right after super(context), so the layout must already be inflated through
 * onCreateContentView() by then.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.melvoria.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class BatchOperationPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Optional; while it is null, taps on the action buttons do nothing.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BatchOperationPopup(Context context) {
        super(context);
        setAlignBackgroundGravity(Gravity.NO_GRAVITY);
        findViewById(R.id.tv_batch_up).setOnClickListener(this);
        findViewById(R.id.tv_batch_down).setOnClickListener(this);
        findViewById(R.id.tv_batch_change_cate).setOnClickListener(this);
        findViewById(R.id.tv_batch_recommend).setOnClickListener(this);
        findViewById(R.id.tv_batch_delete).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_goods_batch);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
