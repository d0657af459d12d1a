// Stand-in for kongzue DialogV3 (not served): the bottom menu.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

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
        Window window = menu.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return menu;
    }
}
