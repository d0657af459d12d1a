// Stand-in for kongzue DialogV3 (not served): the bottom menu.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A list dialog at the bottom of the screen with a title, the items and a cancel button. Clicking
 * an item closes the menu and calls the listener with the item's text and index.
 */
public class BottomMenu extends BaseDialog {
    private static final String CANCEL_TEXT = "\u53d6\u6d88";

    private final String title;
    private final String[] menuItems;
    private final OnMenuItemClickListener listener;
    private OnDismissListener onDismissListener;

    private BottomMenu(AppCompatActivity context, String title, String[] menuItems, OnMenuItemClickListener listener) {
        super(context);
        this.title = title;
        this.menuItems = menuItems;
        this.listener = listener;
    }

    public static BottomMenu show(AppCompatActivity context, String title, String[] menuItems, OnMenuItemClickListener listener) {
        BottomMenu bottomMenu = new BottomMenu(context, title, menuItems, listener);
        bottomMenu.showDialog();
        return bottomMenu;
    }

    /** A menu without a title, its items given as a list. */
    public static BottomMenu show(AppCompatActivity context, List<CharSequence> menuList, OnMenuItemClickListener listener) {
        String[] items = new String[menuList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(menuList.get(i));
        }
        return show(context, null, items, listener);
    }

    /** A menu without a title, its items given as an array. */
    public static BottomMenu show(AppCompatActivity context, String[] menuItems, OnMenuItemClickListener listener) {
        return show(context, null, menuItems, listener);
    }

    /** Puts a title on the shown menu. */
    public BottomMenu setTitle(String title) {
        if (dialog != null) {
            dialog.setTitle(title);
        }
        return this;
    }

    /** Told whenever the menu closes: after an item's click, on cancel, or on back. */
    public BottomMenu setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog menu = new AlertDialog.Builder(context, alertTheme())
                .setTitle(title)
                .setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(menuItems[which], which);
                        }
                    }
                })
                .setNegativeButton(CANCEL_TEXT, null)
                .create();
        menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        Window window = menu.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return menu;
    }
}
