/*
 * Connects a face-check web page to the system camera. When a chooser asks for FACE_VIDEO_TYPE, a
 * handle method stores its callback and starts a video capture under VIDEO_REQUEST; the hosting
 * activity routes that result to onRecordVideoResult, which answers the stored callback once and
 * clears it. One shared instance holds the waiting callbacks, so init and reset answer any
 * leftover one with null. isOriginAuthorized is a separate host test for the hosting code to apply
 * to camera requests.
 */
package com.melvoria.housekeeper.ui.activity.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app side of a face-verification web page (the H5 face check of the verification service):
 * the page asks for its video through a file chooser of type "video/webank", or, in its newer
 * (TRTC) form, for the camera through a permission request from the service's own origin. The
 * video is recorded with the system camera for request code 17 and handed back to the waiting
 * chooser callback.
 */
public final class FaceVerifyManager {
    /** The request code of the video recording; FaceWebActivity hands its result back here. */
    public static final int VIDEO_REQUEST = 17;
    private static final String FACE_VIDEO_TYPE = "video/webank";
    /** Hosts of the verification service whose pages may use the camera. */
    private static final String[] AUTHORIZED_HOSTS = {"webank.com", "qcloud.com", "tencentcloudapi.com"};

    /**
     * Built when the class loads, so getInstance never returns null; the instance and its
     * callbacks are shared by every screen that uses it.
     */
    private static final FaceVerifyManager INSTANCE = new FaceVerifyManager();

    /**
     * At most one callback is answered per result: filePathCallback is chosen when both are set,
     * and both are cleared afterwards so none is answered twice.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> filePathCallback;

    private FaceVerifyManager() {
    }

    public static FaceVerifyManager getInstance() {
        return INSTANCE;
    }

    /** Sets the page's WebView up for the face check: script, storage and media without a gesture. */
    public void init(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Answers with null anything left waiting from an earlier page and clears both callbacks,
        // so the new page starts with nothing pending.
        reset();
    }

    /** Whether the chooser is the face check's video request (by its accept type). */
    public boolean canHandleFileChooser(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        // acceptType, a single type as the old-style chooser gives it, is tried first; params may
        // be null, as it is for that chooser.
        if (FACE_VIDEO_TYPE.equals(acceptType)) {
            return true;
        }
        if (params != null && params.getAcceptTypes() != null) {
            for (String type : params.getAcceptTypes()) {
                if (FACE_VIDEO_TYPE.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void registerUploadCallback(ValueCallback<Uri> callback) {
        uploadCallback = callback;
    }

    public void registerFilePathCallback(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;
    }

    /** Records the video for an old-style chooser; false when it is not the face check's. */
    public boolean handleOldFaceVerifyCallback(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        // Returning false before any state changes leaves a waiting callback in place when the
        // chooser is not the face check's.
        if (!FACE_VIDEO_TYPE.equals(acceptType)) {
            return false;
        }
        uploadCallback = callback;
        recordVideo(activity);
        return true;
    }

    /** Records the video for a chooser (Android 5 and later); false when it is not the face check's. */
    public boolean handleOldFaceVerifyChooser(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                              WebChromeClient.FileChooserParams params) {
        // A null acceptType leaves the decision to the accept types in params alone.
        if (!canHandleFileChooser(webView, params, null)) {
            return false;
        }
        filePathCallback = callback;
        recordVideo(activity);
        return true;
    }

    /** Whether a camera request from this origin comes from the verification service. */
    public boolean isOriginAuthorized(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        // The host comes from parsing the whole origin; text without a scheme parses with no host
        // and so gives false.
        String host = Uri.parse(origin).getHost();
        if (host == null) {
            return false;
        }
        for (String authorized : AUTHORIZED_HOSTS) {
            // Equal to a listed host or a subdomain of it: for a listed h, h and face.h match,
            // while a host ending in h without a dot before it does not.
            if (host.equals(authorized) || host.endsWith("." + authorized)) {
                return true;
            }
        }
        return false;
    }

    /** The recorded video (or nothing, when cancelled) for the waiting chooser callback. */
    public void onRecordVideoResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return;
        }
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            // The array form receives null, not an empty array, when there is no video, which the
            // WebView treats as a cancelled choice.
            filePathCallback.onReceiveValue(video != null ? new Uri[]{video} : null);
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(video);
        }
        filePathCallback = null;
        uploadCallback = null;
    }

    /** Ends a check: a waiting chooser is answered with nothing, so the page can ask again. */
    public void reset() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
        }
        filePathCallback = null;
        uploadCallback = null;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The facing extra is only carried in the intent; the result returns to the activity under
        // VIDEO_REQUEST and reaches this class only through onRecordVideoResult.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
