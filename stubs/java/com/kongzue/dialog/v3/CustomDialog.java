// Stand-in for kongzue DialogV3 (not served): the dialog that shows a layout of the app's own,
// handed to the caller's OnBindView to fill in and wire up.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * build makes the dialog without showing it; show builds and shows it. isShow tells whether it is
 * on screen. Cancelable (back key, touch outside) unless setCancelable(false).
 */
public class CustomDialog extends BaseDialog {
    private final int layoutId;
    private final OnBindView onBindView;
    private boolean cancelable = true;
    public boolean isShow;

    private CustomDialog(AppCompatActivity context, int layoutId, OnBindView onBindView) {
        super(context);
        this.layoutId = layoutId;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(AppCompatActivity context, int layoutId, OnBindView onBindView) {
        return new CustomDialog(context, layoutId, onBindView);
    }

    public static CustomDialog show(AppCompatActivity context, int layoutId, OnBindView onBindView) {
        CustomDialog customDialog = build(context, layoutId, onBindView);
        customDialog.show();
        return customDialog;
    }

    public void show() {
        isShow = true;
        showDialog();
    }

    public CustomDialog setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setCancelable(cancelable);
                }
            }
        });
        return this;
    }

    @Override
    public void doDismiss() {
        isShow = false;
        super.doDismiss();
    }

    @Override
    protected Dialog createDialog() {
        Dialog customDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        customDialog.setContentView(view);
        customDialog.setCancelable(cancelable);
        customDialog.setOnDismissListener(d -> isShow = false);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return customDialog;
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }
}
