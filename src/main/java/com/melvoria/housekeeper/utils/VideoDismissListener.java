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
        if (client.fileChooserCallback != null) {
            client.fileChooserCallback.onReceiveValue(null);
            client.fileChooserCallback = null;
        } else if (client.fileChooserCallbackSingle != null) {
            client.fileChooserCallbackSingle.onReceiveValue(null);
            client.fileChooserCallbackSingle = null;
        }
    }
}
