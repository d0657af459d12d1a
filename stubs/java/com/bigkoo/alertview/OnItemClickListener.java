// Stand-in for AlertView (com.bigkoo:alertview, not served): the listener of its buttons.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position -1 for the cancel button, else the button's index. */
    void onItemClick(Object o, int position);
}
