/*
 * Popup of share targets from layout_share that reports each tap to a ShareListener as an int
 * code, with -1 for cancel. None of the handlers dismiss the popup, so the listener decides when
 * to close it. The buttons are wired in the constructor, which needs the content view to exist
 * once super(context) returns.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;

import com.melvoria.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class SharePopup2 extends BasePopupWindow {

    /**
     * May be null, and then taps are ignored.
     */
    private ShareListener listener;

    public SharePopup2(Context context) {
        super(context);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareSelected(-1);
            }
        });
        findViewById(R.id.stv_wechat).setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareSelected(0);
            }
        });

        findViewById(R.id.stv_wechat_friend).setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareSelected(1);
            }
        });

        findViewById(R.id.stv_local).setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareSelected(2);
            }
        });
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_share);
    }

    public interface ShareListener {
        /**
         * @param type 取消 -1 微信好友 0 微信朋友圈 1 本地 2
         */
        public void onShareSelected(int type);
    }
}
