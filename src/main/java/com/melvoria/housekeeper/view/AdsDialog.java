/*
 * Shows a dialog with the popup-ads layout in AlertStyle, on a transparent window 282 dp wide. Its
 * close image only dismisses it. Its detail image opens EventDetailActivity and then dismisses it.
 */
package com.melvoria.housekeeper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.EventDetailActivity;
import com.melvoria.housekeeper.utils.DensityUtils2;

public class AdsDialog extends Dialog {

    public AdsDialog(@NonNull Context context) {
        super(context, R.style.AlertStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_ads_dialog);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background leaves only the layout's own drawing visible around
            // the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // dp2px turns the fixed 282 dp into pixels for the device density, so the width keeps
            // the same physical size on screens of different density.
            params.width = DensityUtils2.dp2px(getContext(), 282);
            window.setAttributes(params);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_chat_detail).setOnClickListener(v -> {
            getContext().startActivity(new Intent(getContext(), EventDetailActivity.class));
            dismiss();
        });
    }
}
