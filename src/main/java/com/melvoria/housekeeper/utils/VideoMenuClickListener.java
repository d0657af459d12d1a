/*
 * Handles the video menu: index 0 records a video and index 1 opens the album. Each sets
 * launchingExternal, so the following dismiss leaves the callback for onActivityResult under
 * REQUEST_VIDEO.
 */
package com.melvoria.housekeeper.utils;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

class VideoMenuClickListener implements OnMenuItemClickListener {
    final H5FileChooserClient client;

    VideoMenuClickListener(final H5FileChooserClient client) {
        this.client = client;
    }

    @Override
    public void onClick(String text, int index) {
        switch (index) {
            case 0:
                client.launchingExternal = true;
                client.recordVideo();
                break;
            case 1:
                client.openVideoAlbum();
                client.launchingExternal = true;
                break;
        }
    }
}
