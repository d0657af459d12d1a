/*
 * Handles a web page's file-input requests by offering photos or videos from the camera or
 * gallery, and passes other WebView events on. onShowFileChooser (array callback) or an
 * openMediaChooser overload (single-Uri callback) stores the page's callback and decides between
 * the video and image menus from the accept types. It then asks for permission and shows a bottom
 * menu, and camera or album screens are started under REQUEST_IMAGE or REQUEST_VIDEO. The hosting
 * activity must forward its onActivityResult here, which hands the chosen Uris to the stored
 * callback and clears it. Load progress goes to an optional ProgressListener, and geolocation is
 * granted by origin.
 */
package com.melvoria.housekeeper.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.kongzue.dialog.v3.BottomMenu;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.config.AppConstants;

import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.xdroidmvp.log.AppLogger;

import io.reactivex.functions.Consumer;

import java.io.File;

public class H5FileChooserClient extends WebChromeClient {
    /**
     * Request code shared by camera capture (takePhoto) and the image album; onActivityResult
     * routes on it.
     */
    public static final int REQUEST_IMAGE = 100;
    public static final int REQUEST_VIDEO = 120;
    private static final String TAG = "H5FaceWebChromeClient";
    /**
     * Recomputed from the accept types each time a chooser opens, except in the one-argument
     * openMediaChooser, which reuses the previous value.
     */
    private boolean acceptVideo = false;
    private String acceptType;
    boolean launchingExternal = false;
    private AppCompatActivity activity;
    private WebView webView;
    private File cameraImageFile;
    private File cameraVideoFile;
    private Uri cameraImageUri;//用于传递拍摄的图片
    private Uri cameraVideoUri;//用于传递录制的视频
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;
    private WebChromeClient.FileChooserParams fileChooserParams;
    private PermissionRequest pendingPermissionRequest;
    /**
     * Only one of the two pending callbacks is answered per result, the array one first, and each
     * is set to null once answered.
     */
    ValueCallback<Uri[]> fileChooserCallback;
    ValueCallback<Uri> fileChooserCallbackSingle;
    ProgressListener progressListener;


    /**
     * Instantiates a new WebChrome client.
     */
    public H5FileChooserClient(AppCompatActivity activity, ProgressListener progressListener) {
        this.activity = activity;
        this.progressListener = progressListener;
    }


    /**
     * Builds the result from the clip data items first, replaces them with the data string when
     * there is one, and falls back to the camera Uri. Example: three picked gallery items and no
     * data string give three Uris, while a camera result with null data gives [cameraImageUri].
     */
    private void handleImageResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_IMAGE) {
            if (fileChooserCallback != null) {

                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        results = new Uri[]{cameraImageUri};
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // The data string wins over clip data, so an intent carrying both yields a
                        // single Uri.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                        if (results == null && cameraImageUri != null)
                            results = new Uri[]{cameraImageUri};
                    }
                }
                // Runs on cancel too, with null, so the page's pending chooser is released.
                fileChooserCallback.onReceiveValue(results);
                fileChooserCallback = null;
            }
        }
    }

    /**
     * Needs camera and video permission; a denial shows a toast and answers the page with nothing.
     */
    private void showVideoPickerMenu() {
        PermissionUtils.requestCameraVideoPermission(activity).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    BottomMenu.show(activity, null, new String[]{"录像", "从相册中选择"}, new VideoMenuClickListener(H5FileChooserClient.this)).setOnDismissListener(new VideoDismissListener(H5FileChooserClient.this));
                } else {
                    ToastHelper.showShort("请打开相机权限，相机权限没有打开");
                    answerFileChooserWithNothing();
                }
            }
        });
    }

    public Uri getCameraImageUri() {
        return cameraImageUri;
    }

    public ValueCallback<Uri[]> getFileChooserCallback() {
        return fileChooserCallback;
    }

    public ValueCallback<Uri> getFileChooserCallbackSingle() {
        return fileChooserCallbackSingle;
    }

    /**
     * Only REQUEST_IMAGE and REQUEST_VIDEO are handled; other codes leave the callbacks untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_IMAGE) {
            if (fileChooserCallbackSingle != null || fileChooserCallback != null) {
                Uri obj = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
                if (fileChooserCallback != null) {
                    // 多选回调
                    handleImageResult(requestCode, resultCode, data);
                } else if (fileChooserCallbackSingle != null) {
                    // 单选回调
                    fileChooserCallbackSingle.onReceiveValue(obj);
                    fileChooserCallbackSingle = null;
                }
            }
        } else if (requestCode == REQUEST_VIDEO) {
            if (fileChooserCallbackSingle != null || fileChooserCallback != null) {
                Uri obj = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
                if (fileChooserCallback != null) {
                    // For video, OK gives a one-element array (its element is null if the intent
                    // had no data) and cancel gives an empty array; the single callback gets
                    // Uri.EMPTY on cancel.
                    if (resultCode == Activity.RESULT_OK) {
                        fileChooserCallback.onReceiveValue(new Uri[]{obj});
                        fileChooserCallback = null;
                    } else {
                        fileChooserCallback.onReceiveValue(new Uri[]{});
                        fileChooserCallback = null;
                    }
                } else if (fileChooserCallbackSingle != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        fileChooserCallbackSingle.onReceiveValue(obj);
                        fileChooserCallbackSingle = null;
                    } else {
                        fileChooserCallbackSingle.onReceiveValue(Uri.EMPTY);
                        fileChooserCallbackSingle = null;
                    }
                }
            }
        }
    }

    /**
     * acceptVideo is not reset here, so the menu follows whichever accept type was seen last.
     */
    public void openMediaChooser(ValueCallback<Uri> uploadMsg) {
        Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
        fileChooserCallbackSingle = uploadMsg;
        if (acceptVideo)
            showVideoPickerMenu();
        else
            showImagePickerMenu();
    }

    public void openMediaChooser(ValueCallback uploadMsg, String acceptType) {
        AppLogger.log("openFileChoose acceptType =" + acceptType);
        acceptVideo = false;
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video"))
            acceptVideo = true;
        this.fileChooserCallbackSingle = uploadMsg;
        if (acceptVideo)
            showVideoPickerMenu();
        else
            showImagePickerMenu();
    }

    @RequiresApi(api = 21)
    public void openMediaChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log.d(TAG, "openFileChooser-------acceptType=" + acceptType);
        acceptVideo = false;
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video"))
            acceptVideo = true;
        this.fileChooserCallbackSingle = uploadMsg;
        if (acceptVideo)
            showVideoPickerMenu();
        else
            showImagePickerMenu();
    }

    /**
     * Passes the current view as the new window's WebView, so pages that open a window load into
     * this same view.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(view);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Only the app's own pages get the location.
        callback.invoke(origin, AppConstants.isAppServerUrl(origin), false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        AppLogger.log("newProgress:" + newProgress);
        // The listener is optional; with null, progress is only logged.
        if (progressListener != null)
            progressListener.onProgress(view, newProgress);
    }

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {

        // Logs only the first accept type.
        if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0)
            Log.d(TAG, "onShowFileChooser-------acceptType=null");
        else {
            String acceptType = fileChooserParams.getAcceptTypes()[0];
            Log.d(TAG, "onShowFileChooser-------acceptType=" + acceptType);
        }
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        acceptVideo = false;
        for (final String type : acceptTypes) {
            if (!TextUtils.isEmpty(type) && type.contains("video"))
                acceptVideo = true;
        }
        this.fileChooserCallback = filePathCallback;
        if (acceptVideo)
            showVideoPickerMenu();
        else
            showImagePickerMenu();
        // Returning true tells WebView this client will invoke filePathCallback later.
        return true;
    }

    public void setFileChooserCallback(ValueCallback<Uri[]> fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setFileChooserCallbackSingle(ValueCallback<Uri> fileChooserCallbackSingle) {
        this.fileChooserCallbackSingle = fileChooserCallbackSingle;
    }

    /**
     * Asks only for CAMERA, even for the album option; a denial shows a toast and answers the page
     * with nothing.
     */
    public void showImagePickerMenu() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        BottomMenu.show(activity, null, new String[]{"拍照", "从相册中选择"}, new ImageMenuClickListener(H5FileChooserClient.this)).setOnDismissListener(new ImageDismissListener(H5FileChooserClient.this));
                    } else {
                        ToastHelper.showShort("请打开相机权限，相机权限没有打开");
                        answerFileChooserWithNothing();
                    }
                });
    }


    protected void openImageAlbum() {
        // The request code passed here is the one onActivityResult routes the album result by.
        PermissionUtils.requestAlbumPermission(activity, REQUEST_IMAGE);
    }

    protected void openVideoAlbum() {
        PermissionUtils.requestStoragePermission(activity, REQUEST_VIDEO);
    }

    /** Answers the page's waiting file chooser with nothing, so it can be used again. */
    void answerFileChooserWithNothing() {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        } else if (fileChooserCallbackSingle != null) {
            fileChooserCallbackSingle.onReceiveValue(null);
            fileChooserCallbackSingle = null;
        }
    }

    protected void takePhoto() {
        // The photo goes to the cache dir, named by the thread-time millis; cameraImageUri is kept
        // so handleImageResult can fall back to it when the camera returns no data.
        cameraImageFile = new File(activity.getCacheDir().getAbsolutePath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(cameraImageFile);
        // 处理7.0权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraImageFile);
        }
        PermissionUtils.startCamera(activity, cameraImageUri, REQUEST_IMAGE);
    }

    /**
     * onActivityResult uses the intent's data for video, not cameraVideoUri.
     */
    protected void recordVideo() {
        cameraVideoFile = new File(activity.getCacheDir().getAbsolutePath() + "/" + SystemClock.currentThreadTimeMillis() + ".mp4");
        cameraVideoUri = Uri.fromFile(cameraVideoFile);
        // 处理7.0权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraVideoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraVideoFile);
        }
        PermissionUtils.startVideoCapture(activity, cameraVideoUri, REQUEST_VIDEO);
    }

    /**
     * Opens the system details page for this package so the user can grant permissions by hand;
     * NEW_TASK starts it as its own task.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Receives each progress value from onProgressChanged, from 0 to 100.
     */
    public interface ProgressListener {
        void onProgress(WebView webView, int newProgress);
    }

}
