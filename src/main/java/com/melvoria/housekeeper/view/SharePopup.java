/*
 * A share sheet whose three buttons each report a fixed integer type to one OnShareTypeListener
 * set through setListener(). The handlers read the listener field at click time, so it can be set
 * or replaced after construction.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.melvoria.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The three buttons send fixed codes: stv_wechat 0, stv_ali 1, stv_code 2. None of the handlers
 * calls dismiss().
 */
public class SharePopup extends BasePopupWindow {

    private OnShareTypeListener listener;

    public SharePopup(Context context) {
        super(context);

        findViewById(R.id.stv_wechat).setOnClickListener(view -> {
            // A click made while no listener is set is silently ignored.
            if(listener != null){
                listener.onShareType(0);
            }
        });

        findViewById(R.id.stv_ali).setOnClickListener(view -> {

            if(listener != null){
                listener.onShareType(1);
            }
        });

        findViewById(R.id.stv_code).setOnClickListener(view -> {
            if(listener != null){
                listener.onShareType(2);
            }
        });
    }

    /**
     * Passing null turns all three buttons into no-ops.
     */
    public void setListener(OnShareTypeListener listener){

        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_receipt_share);
    }

    public interface OnShareTypeListener{

        void onShareType(int type);
    }
}
