/*
 * Popup that only shows layout_spec_demo, with no listeners or state beyond what BasePopupWindow
 * provides.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.melvoria.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class SpecDemoPopup extends BasePopupWindow {

    public SpecDemoPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_spec_demo);
    }
}
