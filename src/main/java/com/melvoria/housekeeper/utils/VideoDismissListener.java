/*
 * On video menu dismissal, resets launchingExternal if an item launched another activity.
 * Otherwise it treats the dismissal as a cancel and answers the pending chooser with nothing.
 */
package com.melvoria.housekeeper.utils;

import com.kongzue.dialog.interfaces.OnDismissListener;

class VideoDismissListener implements OnDismissListener {
    final H5FileChooserClient client;

    VideoDismissListener(final H5FileChooserClient client) {
        this.client = client;
    }

    @Override
    public void onDismiss() {
        if (client.launchingExternal) {
            client.launchingExternal = false;
            return;
        }
        client.answerFileChooserWithNothing();
    }
}
