/*
 * Popup that only inflates layout_mer_card_recharge; it adds no listeners or state, so its
 * behavior comes from the layout and BasePopupWindow.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.melvoria.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class MerCardRechargePopup extends BasePopupWindow {
    public MerCardRechargePopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_mer_card_recharge);
    }
}
