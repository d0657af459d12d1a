/*
 * A dialog using the AlertStyle theme that shows a fixed layout on a transparent window
 * background, 300dp wide converted to pixels. Tapping the iv_ok view dismisses it.
 */
package com.melvoria.housekeeper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.DensityUtils2;

public class RuleCheckDialog extends Dialog {

    public RuleCheckDialog(@NonNull Context context) {
        super(context, R.style.AlertStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rule_check_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width is changed. The new params take effect only through setAttributes
            // below.
            params.width = DensityUtils2.dp2px(getContext(), 300);

            window.setAttributes(params);
        }
        findViewById(R.id.iv_ok).setOnClickListener(view -> dismiss());
    }
}
