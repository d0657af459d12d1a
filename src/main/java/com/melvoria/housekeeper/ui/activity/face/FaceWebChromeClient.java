/*
 * Decides how the page's camera and file requests are served. FaceVerifyManager's authorized
 * origins and the choosers it can handle are parked in pending fields and sent through
 * FaceWebActivity.requestCameraPermission. Once the camera is allowed, the activity calls back
 * enterTrtcFaceVerify or enterOldFaceVerify. Other choosers are served directly: an accept type
 * containing video starts the system recorder, anything else shows a camera-or-gallery menu. That
 * callback waits in filePathCallback or uploadCallback until FaceWebActivity answers it in
 * onActivityResult or answerFileChooserWithNothing answers it with null.
 */
package com.melvoria.housekeeper.ui.activity.face;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.kongzue.dialog.v3.BottomMenu;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.utils.PhotoUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.xdroidmvp.log.AppLogger;

import io.reactivex.functions.Consumer;

import java.io.File;

public class FaceWebChromeClient extends WebChromeClient {
    private static final String TAG = "H5FaceWebChromeClient";
    /**
     * These request codes are shared with FaceWebActivity.onActivityResult, which routes results
     * by them; camera and gallery both use REQUEST_FILE_CHOOSER.
     */
    public static final int REQUEST_FILE_CHOOSER = 100;
    public static final int REQUEST_VIDEO_CAPTURE = 120;
    ValueCallback<Uri[]> filePathCallback;
    ValueCallback<Uri> uploadCallback;

    private Uri cameraUri;
    /**
     * Set by an accept type containing video and cleared when startVideoCapture runs.
     */
    private boolean recordVideoMode = false;
    private File photoFile;
    /**
     * Raised by ChooserMenuListener when a pick starts the camera or gallery, so the menu's
     * dismissal does not answer the chooser with nothing. ChooserDismissListener lowers it again.
     */
    boolean skipDismissCallback = false;
    FaceWebActivity activity;
    private WebChromeClient.FileChooserParams chooserParams; //文件选择参数

    /**
     * The pending fields hold a request handed to FaceVerifyManager until the camera permission
     * result arrives, and the enter methods read them then.
     */
    private ValueCallback<Uri> pendingUploadCallback;

    private ValueCallback<Uri[]> pendingFilePathCallback;

    private String pendingAcceptType;

    private PermissionRequest permissionRequest;

    private WebView chooserWebView;

    public FaceWebChromeClient(FaceWebActivity faceWebActivity) {
        activity = faceWebActivity;
    }

    /**
     * If PermissionUtils grants, starts the system recorder with its result under
     * REQUEST_VIDEO_CAPTURE. EXTRA_DURATION_LIMIT is in seconds, so recordings stop at 10.
     * Otherwise it shows the settings dialog on the UI thread and answers the chooser with
     * nothing.
     */
    private void startVideoCapture() {
        recordVideoMode = false;
        PermissionUtils.requestCameraVideoPermission(activity).subscribe(aBoolean -> {
            if (aBoolean) {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//1:高质量
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                activity.startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
            } else {
                activity.runOnUiThread(new PermissionRationaleRunnable(this));
                answerFileChooserWithNothing();

            }
        });
    }


    /**
     * The video flag picks what to hand over: the single-Uri callback with its accept type, or the
     * WebView, array callback and params. Returns whether FaceVerifyManager took the request;
     * FaceWebActivity ignores the value.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean enterOldFaceVerify(boolean isVideoVerify) {
        Log.d(TAG, "enterOldFaceVerify");
        if (isVideoVerify) {
            if (FaceVerifyManager.getInstance().handleOldFaceVerifyCallback(pendingUploadCallback, pendingAcceptType, activity)) {
                return true;
            }
        } else {
            if (FaceVerifyManager.getInstance().handleOldFaceVerifyChooser(chooserWebView, pendingFilePathCallback, activity, chooserParams)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Acts only above Lollipop. A waiting request from an origin FaceVerifyManager authorizes is
     * granted every resource it asked for. With no waiting request, the chooser WebView steps back
     * one page if it can.
     */
    public void enterTrtcFaceVerify() {
        Log.d(TAG, "enterTrtcFaceVerify");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (permissionRequest != null && permissionRequest.getOrigin() != null) {
                Log.d(TAG, "enterTrtcFaceVerify getOrigin()!=null");
                if (FaceVerifyManager.getInstance().isOriginAuthorized(permissionRequest.getOrigin().toString())) {
                    Log.d(TAG, "enterTrtcFaceVerify 授权成功");
                    permissionRequest.grant(permissionRequest.getResources());
                    permissionRequest.getOrigin();

                } else {
                    Log.d(TAG, "enterTrtcFaceVerify 授权成识别");
                }
            } else if(permissionRequest==null){
                Log.d(TAG, "enterTrtcFaceVerify request==null");
               if(chooserWebView!=null) {
                   if (chooserWebView.canGoBack()) {
                       chooserWebView.goBack();
                   }
               }
            }
        }
    }


    public Uri getCameraUri() {
        return cameraUri;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
        // Stored before dispatch because both the recorder and the menu answer it later.
        uploadCallback = uploadMsg;
        // The flag is cleared when video capture starts, so only the request that set it records
        // video.
        if (recordVideoMode) {
            startVideoCapture();
        } else {
            showChooserMenu();

        }

    }

    public void openFileChooserWithType(ValueCallback uploadMsg, String acceptType) {
        AppLogger.log("openFileChoose acceptType =" + acceptType);

        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            recordVideoMode = true;
        }
        uploadCallback = uploadMsg;
        if (recordVideoMode) {
            startVideoCapture();
        } else {
            showChooserMenu();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void openFileChooserLegacy(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log.d(TAG, "openFileChooser-------acceptType=" + acceptType);
        //交给腾讯人脸验证系统本身的选择器来处理
        if (FaceVerifyManager.getInstance().canHandleFileChooser(null, null, acceptType)) {
            pendingUploadCallback = uploadMsg;
            pendingAcceptType = acceptType;
            FaceVerifyManager.getInstance().registerUploadCallback(uploadMsg);
            if (activity != null) {
                activity.requestCameraPermission(false, true);
            }
        } else {
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                recordVideoMode = true;
            }
            uploadCallback = uploadMsg;
            if (recordVideoMode) {
                startVideoCapture();
            } else {
                showChooserMenu();
            }
        }

    }


    /**
     * Confirms every JavaScript confirm dialog without showing it; returning true tells the
     * WebView it was handled.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Only requests from an origin FaceVerifyManager authorizes are kept and sent down the Trtc
     * permission path; other requests are not answered here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (request != null && request.getOrigin() != null && FaceVerifyManager.getInstance().isOriginAuthorized(request.getOrigin().toString())) {
            Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
            permissionRequest = request;
            if (activity != null) {
                activity.requestCameraPermission(true, false);
            }
        }
    }

    /**
     * Always returns true, taking ownership of the callback, which must then be answered later. If
     * FaceVerifyManager can handle it, the WebView, callback and params are parked and the old
     * non-video path is requested. Otherwise any accept type containing video selects recording,
     * else the menu.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            Log.d(TAG, "onShowFileChooser-------acceptType=" + fileChooserParams.getAcceptTypes()[0]);
        } else {
            Log.d(TAG, "onShowFileChooser-------acceptType=null");
        }
        if (FaceVerifyManager.getInstance().canHandleFileChooser(webView, fileChooserParams, null)) {
            chooserWebView = webView;
            pendingFilePathCallback = filePathCallback;
            chooserParams = fileChooserParams;
            FaceVerifyManager.getInstance().registerFilePathCallback(filePathCallback);
            if (activity != null) {
                activity.requestCameraPermission(false, false);
            }
        } else {
            for (String acceptType : fileChooserParams.getAcceptTypes()) {
                if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                    recordVideoMode = true;
                }
            }
            this.filePathCallback = filePathCallback;
            if (recordVideoMode) {
                startVideoCapture();
            } else {
                showChooserMenu();
            }
        }
        return true;

    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * The camera is requested even for the gallery option. If granted, a two-item bottom menu
     * appears; otherwise a toast shows and the chooser gets nothing.
     */
    public void showChooserMenu() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    BottomMenu.show(activity, null, new String[]{"拍照", "从相册中选择"},
                            new ChooserMenuListener(FaceWebChromeClient.this))
                            .setOnDismissListener(new ChooserDismissListener(FaceWebChromeClient.this));
                } else {
                    ToastHelper.showShort("请打开相机权限，相机权限没有打开");
                    answerFileChooserWithNothing();
                }
            }
        });
    }

    /** Answers the page's waiting file chooser with nothing, so it can be used again. */
    void answerFileChooserWithNothing() {
        // The array callback is checked first, so when both are set only it is answered and the
        // upload callback keeps waiting.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    protected void openGallery() {
        // The gallery result comes back to FaceWebActivity under REQUEST_FILE_CHOOSER.
        PhotoUtils.openGallery(activity, REQUEST_FILE_CHOOSER);
    }

    protected void openCamera() {
        // Names a JPEG in the cache dir by the thread's CPU time in milliseconds and keeps its Uri
        // for the activity to return when the camera sends no data. From Android N a FileProvider
        // content Uri with authority package name plus ".fileprovider" replaces it, because file
        // Uris cannot be shared with other apps there.
        photoFile = new File(activity.getCacheDir().getAbsolutePath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(photoFile);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        }
        PhotoUtils.openCamera(activity, cameraUri, REQUEST_FILE_CHOOSER);
    }

}
