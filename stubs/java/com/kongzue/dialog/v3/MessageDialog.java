// Stand-in for kongzue DialogV3 (not served): the message dialog with OK and cancel buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

/**
 * Shows an AlertDialog with a title, a message, an OK and a cancel button. A button click calls
 * its listener; the dialog then closes unless the listener returns true. A button without a
 * listener just closes it. Buttons take their colours from DialogSettings.
 */
public class MessageDialog extends BaseDialog {
    private final String title;
    private final String message;
    private final String okButtonText;
    private final String cancelButtonText;
    private OnDialogButtonClickListener okButtonListener;
    private OnDialogButtonClickListener cancelButtonListener;
    private boolean cancelable = true;

    private MessageDialog(AppCompatActivity context, String title, String message, String okButtonText, String cancelButtonText) {
        super(context);
        this.title = title;
        this.message = message;
        this.okButtonText = okButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton, String cancelButton) {
        MessageDialog messageDialog = new MessageDialog(context, title, message, okButton, cancelButton);
        messageDialog.showDialog();
        return messageDialog;
    }

    /** A message with only an OK button ("确定"). */
    public static MessageDialog show(AppCompatActivity context, String title, String message) {
        return show(context, title, message, "确定", null);
    }

    /** A message with only an OK button of the given text. */
    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton) {
        return show(context, title, message, okButton, null);
    }

    /** The message text's style (its gravity), applied to the shown dialog. */
    public MessageDialog setMessageTextInfo(final TextInfo textInfo) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && textInfo != null && textInfo.getGravity() != -1) {
                    android.widget.TextView messageView = dialog.findViewById(android.R.id.message);
                    if (messageView != null) {
                        messageView.setGravity(textInfo.getGravity());
                    }
                }
            }
        });
        return this;
    }

    /** The OK button's text style (its colour), applied to the shown dialog. */
    public MessageDialog setButtonPositiveTextInfo(final TextInfo textInfo) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog instanceof AlertDialog) {
                    applyColour(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE), textInfo);
                }
            }
        });
        return this;
    }

    /** Whether the back key closes the dialog (default true). */
    public MessageDialog setCancelable(final boolean cancelable) {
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

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        this.okButtonListener = listener;
        return this;
    }

    /** The library's other name for setOkButton(listener). */
    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        return setOkButton(listener);
    }

    public MessageDialog setCancelButton(OnDialogButtonClickListener listener) {
        this.cancelButtonListener = listener;
        return this;
    }

    /** The library's other name for setCancelButton(listener). */
    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        return setCancelButton(listener);
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertTheme())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonText, null);
        if (cancelButtonText != null) {
            builder.setNegativeButton(cancelButtonText, null);
        }
        return builder.setCancelable(cancelable).create();
    }

    /** Takes over the buttons so a listener can keep the dialog open. */
    @Override
    protected void onShown() {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(okButtonListener, v);
            }
        });
        applyColour(okButton, DialogSettings.buttonPositiveTextInfo);
        Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(cancelButtonListener, v);
                }
            });
            applyColour(cancelButton, DialogSettings.buttonTextInfo);
        }
    }

    private void onButtonClick(OnDialogButtonClickListener listener, View v) {
        boolean keepOpen = listener != null && listener.onClick(this, v);
        if (!keepOpen) {
            doDismiss();
        }
    }

    private static void applyColour(Button button, TextInfo textInfo) {
        if (button != null && textInfo != null && textInfo.hasFontColor()) {
            button.setTextColor(textInfo.getFontColor());
        }
    }
}
