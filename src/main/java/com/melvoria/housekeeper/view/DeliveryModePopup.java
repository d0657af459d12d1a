/*
 * Full-width popup offering two delivery modes, reported as 0 or 1 to a ModeSelectListener.
 * Choosing a mode checks its box, unchecks the other, notifies the listener and closes the popup.
 * onCreateContentView() inflates the layout, looks up the four views and then wires them, so
 * setSelectedMode() works only once the content view exists.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择配送模式
 */
public class DeliveryModePopup extends BasePopupWindow {

    private LinearLayout notTypeLayout;
    private LinearLayout merTypeLayout;
    private CheckedTextView notTypeCheck;
    private CheckedTextView merTypeCheck;

    /**
     * May stay null; taps then only update the checks and dismiss the popup.
     */
    ModeSelectListener listener;

    public DeliveryModePopup(Context context) {
        super(context);
    }

    /**
     * Called from onCreateContentView() after the four views are looked up there, because it dereferences all of
     * them.
     */
    private void bindListeners() {
        // Stretches the popup to the screen width reported by ScreenCaptureUtils.
        setWidth(ScreenCaptureUtils.getScreenWidth());
        notTypeLayout.setOnClickListener(v -> {
            notTypeCheck.setChecked(true);
            merTypeCheck.setChecked(false);
            if (listener != null) {
                // Mode 0 pairs with the ll_type_not row and ct_not; mode 1 below pairs with the
                // ll_type_mer row.
                listener.onModeSelected(0);
            }
            dismiss();
        });
        merTypeLayout.setOnClickListener(v -> {
            notTypeCheck.setChecked(false);
            merTypeCheck.setChecked(true);
            if (listener != null) {
                listener.onModeSelected(1);
            }
            dismiss();
        });

    }


    /**
     * 设置当前选中配送模式
     */
    public void setSelectedMode(int  mode){
        // Any value other than 0 selects the second mode, so 2 or -1 also checks ct_mer.
        if (mode == 0){
            notTypeCheck.setChecked(true);
            merTypeCheck.setChecked(false);
        }else {
            notTypeCheck.setChecked(false);
            merTypeCheck.setChecked(true);
        }
    }

    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_delivery_model);
        // The close button dismisses the popup without notifying the listener.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        notTypeLayout = (LinearLayout) view.findViewById(R.id.ll_type_not);
        notTypeCheck = (CheckedTextView) view.findViewById(R.id.ct_not);
        merTypeLayout = (LinearLayout) view.findViewById(R.id.ll_type_mer);
        merTypeCheck = (CheckedTextView) view.findViewById(R.id.ct_mer);
        bindListeners();
        return view;
    }

    public interface ModeSelectListener {
        public void onModeSelected(int mode);
    }
}
