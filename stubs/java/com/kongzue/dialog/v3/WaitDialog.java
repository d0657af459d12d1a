// Stand-in for kongzue DialogV3 (not served): the busy dialog with a message.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A tip dialog with a spinner that stays until dismissed (TipDialog.dismiss() closes it too).
 */
public class WaitDialog extends TipDialog {

    protected WaitDialog(AppCompatActivity context) {
        super(context);
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        WaitDialog waitDialog = new WaitDialog(context);
        waitDialog.setMessage(message);
        waitDialog.showTip();
        return waitDialog;
    }
}
