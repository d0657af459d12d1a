package cn.taldalix.utils;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * Runtime permission requests used by the take-photo screens. Each request emits one Boolean:
 * true only when every permission of the group is granted.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Read access to the photos and videos the picker lists. Android 13 and later split it into
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; earlier versions use external storage.
     */
    public static Observable<Boolean> requestAlbumPermission(FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new RxPermissions(activity).request(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
        }
        return new RxPermissions(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The camera, for taking a photo or recording a video.
     */
    public static Observable<Boolean> requestCameraPermission(FragmentActivity activity) {
        return new RxPermissions(activity).request(Manifest.permission.CAMERA);
    }
}
