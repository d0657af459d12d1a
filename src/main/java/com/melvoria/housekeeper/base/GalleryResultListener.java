package com.melvoria.housekeeper.base;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Receives the gallery result and passes its first item to the activity. Null or empty results and
 * cancelling do nothing.
 * <p>
 * Built for BaseTakePhotoFragment instead, it does the same for the fragment:
 * Forwards only the first chosen item. A null or empty list is ignored, and so is a cancel.
 */
class GalleryResultListener implements OnResultCallbackListener<LocalMedia> {
    final BaseTakePhotoActivity activity;

    final BaseTakePhotoFragment fragment;

    GalleryResultListener(BaseTakePhotoActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    GalleryResultListener(BaseTakePhotoFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if (result != null && result.size() > 0) {
            if (fragment != null) {
                this.fragment.onMediaSelected(result.get(0));
            } else {
                activity.handleSelectedMedia(result.get(0));
            }
        }
    }

    @Override
    public void onCancel() {
    }


}
