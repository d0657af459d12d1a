/*
 * Receives PictureSelector's camera result and passes only the first item to onMediaSelected.
 */
package cn.taldalix.xdroidmvp.base;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

class CameraResultListener implements OnResultCallbackListener<LocalMedia> {
    final XTakePhotoActivity activity;

    CameraResultListener(XTakePhotoActivity xtakephotoactivity) {
        super();
        activity = xtakephotoactivity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // A null or empty result, like a cancel, leaves the activity untouched.
        if (result != null && result.size() > 0) {
            activity.onMediaSelected(result.get(0));
        }
    }

    @Override
    public void onCancel() {
    }
}
