/*
 * Popup whose content comes from the tip_image_view layout; the constructor passes fixed arguments
 * to base-class methods, one of them 56 dp converted to pixels, and g() only defers to the
 * superclass.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DensityUtils2;

import razerdp.basepopup.BasePopupWindow;

public class TipImagePopup extends BasePopupWindow {
    public TipImagePopup(Context context) {
        super(context);
        t1(DensityUtils2.dp2px(context, 56f));
        E0(true);
        i1(false);
        j1(false);
        K0(false);
        L0(R.color.transparent);
    }

    @Override
    public boolean g() {
        return super.g();
    }

    @Override
    public View a() {
        return w(R.layout.tip_image_view);
    }
}
