// Stand-in for kongzue DialogV3 (not served): the small tip dialog (busy, success or error).
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * A small dark box with a mark (a spinner while busy, a tick or a cross for a result) above the
 * message. Only one tip or wait dialog is shown at a time: showing one closes the previous one,
 * and the static dismiss() closes the one shown. show(..., TYPE) closes itself after 1.5 s.
 */
public class TipDialog extends BaseDialog {

    /**
     * Only SUCCESS and ERROR exist in this stub; the library's TYPE also has WARNING.
     */
    public enum TYPE {
        SUCCESS, ERROR
    }

    private static final long AUTO_DISMISS_MILLIS = 1500;

    private static TipDialog shown;

    private String message;
    private TYPE type;
    private int customDialogStyleId;
    private boolean cancelable = DialogSettings.cancelableTipDialog;
    private TextView messageView;

    protected TipDialog(AppCompatActivity context) {
        super(context);
    }

    public static TipDialog build(AppCompatActivity context) {
        return new TipDialog(context);
    }

    public static TipDialog show(AppCompatActivity context, String message, TYPE type) {
        final TipDialog tipDialog = build(context);
        tipDialog.message = message;
        tipDialog.type = type;
        tipDialog.showTip();
        runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.doDismiss();
            }
        }, AUTO_DISMISS_MILLIS);
        return tipDialog;
    }

    /** Closes the tip or wait dialog now shown, if any. */
    public static void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (shown != null) {
                    shown.doDismiss();
                }
            }
        });
    }

    public TipDialog setMessage(final String message) {
        this.message = message;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        });
        return this;
    }

    /** The theme of the dialog; applies when it is shown after this call. */
    public TipDialog setCustomDialogStyleId(int customDialogStyleId) {
        this.customDialogStyleId = customDialogStyleId;
        return this;
    }

    public TipDialog setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setCancelable(cancelable);
                    dialog.setCanceledOnTouchOutside(cancelable);
                }
            }
        });
        return this;
    }

    /** Shows the dialog until it is dismissed. */
    public TipDialog showNoAutoDismiss() {
        showTip();
        return this;
    }

    protected void showTip() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (shown != null && shown != TipDialog.this) {
                    shown.doDismiss();
                }
                shown = TipDialog.this;
                showDialog();
            }
        });
    }

    @Override
    public void doDismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (shown == TipDialog.this) {
                    shown = null;
                }
            }
        });
        super.doDismiss();
    }

    @Override
    protected Dialog createDialog() {
        Dialog tip = customDialogStyleId != 0 ? new Dialog(context, customDialogStyleId) : new Dialog(context);
        tip.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(16);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(10));
        box.setBackground(background);

        box.addView(createMark());
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(8), 0, 0);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        box.addView(messageView);

        tip.setContentView(box);
        tip.setCancelable(cancelable);
        tip.setCanceledOnTouchOutside(cancelable);
        Window window = tip.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        tip.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (shown == TipDialog.this) {
                    shown = null;
                }
            }
        });
        return tip;
    }

    /** A spinner while busy (no type), else a tick or a cross. */
    private View createMark() {
        if (type == null) {
            return new ProgressBar(context);
        }
        TextView mark = new TextView(context);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        mark.setGravity(Gravity.CENTER);
        mark.setText(type == TYPE.SUCCESS ? "\u2713" : "\u2715");
        return mark;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
