package com.melvoria.housekeeper.base;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Receives the camera result and passes its first item to the activity. Null or empty results and
 * cancelling do nothing.
 */
class CameraResultListener implements OnResultCallbackListener<LocalMedia> {
    final BaseTakePhotoActivity activity;

    CameraResultListener(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if (result != null && result.size() > 0) {
            activity.handleSelectedMedia(result.get(0));
        }
    }

    @Override
    public void onCancel() {
    }
}
