package com.melvoria.housekeeper.base;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Forwards only the first chosen item. A null or empty list is ignored, and so is a cancel.
 */
class GalleryResultListener implements OnResultCallbackListener<LocalMedia> {

    final BaseTakePhotoFragment fragment;

    GalleryResultListener(BaseTakePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if (result != null && result.size() > 0) {
            this.fragment.onMediaSelected(result.get(0));
        }
    }

    @Override
    public void onCancel() {

    }
}
