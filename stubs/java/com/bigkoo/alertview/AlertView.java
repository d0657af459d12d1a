// Stand-in for AlertView (com.bigkoo:alertview, not served): a title, a message and buttons, shown
// as an android.app.AlertDialog. The cancel button reports position -1; the destructive buttons
// and then the other buttons report their index (0, 1, ...), at most two of them.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private final AlertDialog dialog;

    /**
     * The style is ignored in this stub, which always shows a centred dialog, while AlertView
     * slides an ActionSheet up from the bottom.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        List<String> buttons = new ArrayList<>();
        if (destructive != null) buttons.addAll(Arrays.asList(destructive));
        if (others != null) buttons.addAll(Arrays.asList(others));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(msg)) builder.setMessage(msg);
        if (cancel != null) builder.setNegativeButton(cancel, clicks(onItemClickListener, -1));
        if (buttons.size() > 0) builder.setPositiveButton(buttons.get(0), clicks(onItemClickListener, 0));
        if (buttons.size() > 1) builder.setNeutralButton(buttons.get(1), clicks(onItemClickListener, 1));
        dialog = builder.create();
    }

    private DialogInterface.OnClickListener clicks(OnItemClickListener listener, int position) {
        return (d, which) -> {
            if (listener != null) listener.onItemClick(this, position);
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
