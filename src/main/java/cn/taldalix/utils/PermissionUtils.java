/*
 * Wraps RxPermissions requests and ContextCompat checks for the album, camera, microphone and
 * location. Two album requests are paired with a picker that starts only after the grant. The
 * request methods return cold Observables, so nothing is asked until something subscribes; the
 * overloads taking requestCode subscribe themselves. The has* checks read the current state and
 * never prompt.
 */
package cn.taldalix.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Build;

import androidx.core.content.ContextCompat;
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
        // TIRAMISU is API level 33. This branch matches the one in hasStoragePermission, so a
        // check looks at the same platform generation that was asked for.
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
        // A single permission, so the Boolean is simply that permission's result.
        return new RxPermissions(activity).request(Manifest.permission.CAMERA);
    }

    /**
     * The camera and the microphone, for recording a video with sound.
     */
    public static Observable<Boolean> requestCameraVideoPermission(FragmentActivity activity) {
        return new RxPermissions(activity).request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Fine and coarse location, for the position the H5 pages and the home screen ask for.
     */
    public static Observable<Boolean> requestLocationPermission(android.app.Activity activity) {
        // The activity must be a FragmentActivity; any other Activity fails this cast with
        // ClassCastException before anything is asked.
        return new RxPermissions((FragmentActivity) activity).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    /** Whether the album can be read (the same group requestAlbumPermission asks for). */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only READ_MEDIA_IMAGES is checked here, while the request also asks for
            // READ_MEDIA_VIDEO, so this can report true while the video permission is still
            // denied.
            return isGranted(context, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasLocationPermission(Context context) {
        // Either location permission is enough here, whereas requestLocationPermission emits true
        // only when both are granted.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean isGranted(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; every denied state gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the album permission, then opens the image picker; its result comes back to the
     * activity's onActivityResult under requestCode.
     */
    public static void requestAlbumPermission(FragmentActivity activity, int requestCode) {
        // Subscribes on the caller's behalf and keeps no Disposable. A denial emits false and
        // nothing else happens, with no callback to the caller.
        requestAlbumPermission(activity).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Asks for the storage (album) permission, then opens the video picker; its result comes back
     * under requestCode.
     */
    public static void requestStoragePermission(FragmentActivity activity, int requestCode) {
        // Asks for the same album permission as the image picker, so on API 33 and later the grant
        // covers READ_MEDIA_VIDEO too. Only the picked type differs.
        requestAlbumPermission(activity).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /** Opens the camera to take a photo into output; the result comes back under requestCode. */
    public static void startCamera(FragmentActivity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write into output when output is a content URI that the app grants,
        // such as one from a FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the camera to record a video into output; the result comes back under requestCode. */
    public static void startVideoCapture(FragmentActivity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
