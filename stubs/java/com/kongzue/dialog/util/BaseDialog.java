// Stand-in for kongzue DialogV3 (not served): the common base of the dialogs.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the activity and the android Dialog a subclass shows. Showing and dismissing always
 * happen on the main thread, and nothing is shown for a finishing or destroyed activity.
 */
public abstract class BaseDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final AppCompatActivity context;
    protected Dialog dialog;

    protected BaseDialog(AppCompatActivity context) {
        this.context = context;
    }

    /** Builds the android Dialog to show; called on the main thread. */
    protected abstract Dialog createDialog();

    protected void showDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context == null || context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                dialog = createDialog();
                dialog.show();
                onShown();
            }
        });
    }

    /** Called right after the dialog is shown, e.g. to take over its buttons. */
    protected void onShown() {
    }

    public void doDismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A destroyed activity's window is gone already, and its dialog with it.
                if (dialog != null && dialog.isShowing() && !context.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        });
    }

    protected static int alertTheme() {
        return DialogSettings.theme == DialogSettings.THEME.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    protected static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }

    protected static void runOnMainDelayed(Runnable action, long delayMillis) {
        MAIN.postDelayed(action, delayMillis);
    }
}
