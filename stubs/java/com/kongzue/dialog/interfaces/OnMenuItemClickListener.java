// Stand-in for kongzue DialogV3 (not served): a menu item's click listener.
package com.kongzue.dialog.interfaces;

/**
 * Called with the clicked item's text and its index in the menu's item array.
 */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
