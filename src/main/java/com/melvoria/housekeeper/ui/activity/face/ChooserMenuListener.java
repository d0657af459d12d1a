/*
 * Maps the chooser menu's picks onto the client: index 0 opens the camera and index 1 the gallery,
 * each setting the skip flag so the dismissal that follows does not cancel the pending chooser;
 * any other index does nothing.
 */
package com.melvoria.housekeeper.ui.activity.face;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

class ChooserMenuListener implements OnMenuItemClickListener {
    final FaceWebChromeClient client;

    ChooserMenuListener(final FaceWebChromeClient faceWebChromeClient) {
        client = faceWebChromeClient;
    }

    public void onClick(String string, int integer) {
        switch (integer) {
            case 0:
                client.skipDismissCallback = true;
                client.openCamera();
                break;
            case 1:
                client.openGallery();
                client.skipDismissCallback = true;
                break;
            default:
                break;
        }
    }
}
