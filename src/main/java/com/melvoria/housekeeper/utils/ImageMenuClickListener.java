/*
 * Handles the image menu: index 0 takes a photo and index 1 opens the album. Each sets
 * launchingExternal, so the dismiss that follows does not answer the chooser with nothing, and the
 * result arrives later through onActivityResult.
 */
package com.melvoria.housekeeper.utils;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

class ImageMenuClickListener implements OnMenuItemClickListener {
    final H5FileChooserClient client;

    ImageMenuClickListener(final H5FileChooserClient client) {
        this.client = client;
    }

    @Override
    public void onClick(String text, int index) {
        switch (index) {
            case 0:
                client.launchingExternal = true;
                client.takePhoto();
                break;

            case 1:
                client.openImageAlbum();
                client.launchingExternal = true;
                break;
        }
    }
}
