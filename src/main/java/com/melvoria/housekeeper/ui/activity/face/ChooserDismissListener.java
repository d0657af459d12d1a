/*
 * Handles the chooser menu closing: if a menu pick set the client's skip flag, it clears that flag
 * once; otherwise it answers the page's pending chooser with nothing.
 */
package com.melvoria.housekeeper.ui.activity.face;

import com.kongzue.dialog.interfaces.OnDismissListener;

class ChooserDismissListener implements OnDismissListener {
    final FaceWebChromeClient client;

    ChooserDismissListener(final FaceWebChromeClient faceWebChromeClient) {
        client = faceWebChromeClient;
    }

    public void onDismiss() {
        if (client.skipDismissCallback) {
            client.skipDismissCallback = false;
        } else {
            client.answerFileChooserWithNothing();
        }
    }
}
