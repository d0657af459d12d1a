/*
 * Hosts a WebView page for face verification, loading the URL from the launching intent, and links
 * that page to Android's camera permission and file or video picking. FaceWebChromeClient decides
 * what the page needs and calls requestCameraPermission. The activity then checks or requests the
 * camera permission and calls back into the client to enter either the Trtc or the old
 * verification path. Permission dialogs, the settings screen, camera, gallery and recorder all
 * report back through onRequestPermissionsResult and onActivityResult. These route each result by
 * request code to the client's waiting callbacks or to FaceVerifyManager.
 */
package com.melvoria.housekeeper.ui.activity.face;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;

public class FaceWebActivity extends BaseActivity {
    private static final String TAG = "FaceWebActivity";

    /**
     * These request codes serve both the runtime permission request and the settings-screen round
     * trip. REQUEST_CAMERA_RATIONALE marks the Trtc path and REQUEST_CAMERA the old path, so a
     * result can resume the matching one.
     */
    private static final int REQUEST_CAMERA             = 11;
    private static final int REQUEST_CAMERA_RATIONALE   = 12;
    private String url;
    private WebView webView;
    private TextView titleView;
    private FaceWebChromeClient chromeClient;
    private String customTitle;
    /**
     * Remembered from the last requestCameraPermission call so that a later permission or settings
     * result re-enters the old path with the same video choice.
     */
    private boolean isVideoVerify;
    /**
     * Kept so the dialog's buttons and onDestroy can dismiss it; both buttons and onDestroy set it
     * back to null.
     */
    AlertDialog permissionDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_web;
    }

    @Override
    protected void initView() {

        // Read before initWebView because that method loads the URL at once; it is null if the
        // intent carries no such extra.
        url = getIntent().getStringExtra("url");
        initWebView();
        titleView = findViewById(R.id.tv_title);

        // Steps back through the page's history first and closes the activity only when there is
        // no page to go back to.
        findViewById(R.id.main_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    /**
     * Both clients and the FaceVerifyManager registration are set up before loadUrl, so the first
     * page already runs with them in place.
     */
    private void initWebView() {
        webView = findViewById(R.id.main_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d("FaceWebActivity", "wbtest onPageFinished():" + s);

                // A non-null customTitle keeps its text; otherwise the page title replaces the
                // header once loading finishes, unless that title is empty.
                if (customTitle == null) {
                    if (!TextUtils.isEmpty(webView.getTitle())) {
                        titleView.setText(webView.getTitle());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                Log.d("FaceWebActivity", "wbtest onPageStarted():" + s);
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
                Log.e("FaceWebActivity", "webview访问网址ssl证书无效！询问客户");
                //询问客户
                AlertDialog.Builder builder = new AlertDialog.Builder(FaceWebActivity.this);
                builder.setMessage("当前页面证书不可信，是否继续访问?");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest Request) {
                Log.d("FaceWebActivity", "wbtest shouldOverrideUrlLoading():" + webView.getUrl());
                return super.shouldOverrideUrlLoading(webView, Request);
            }
        });

        chromeClient = new FaceWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        FaceVerifyManager.getInstance().init(webView, getApplicationContext());

        webView.loadUrl(url);
    }

    /**
     * 处理文件选择回调
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Handles only the file chooser code, and only while the array callback waits. The
        // callback is answered once and then cleared, so a later result cannot reach a chooser
        // that was already answered.
        if (requestCode == FaceWebChromeClient.REQUEST_FILE_CHOOSER) {
            if (chromeClient.getFilePathCallback() != null) {
                // Stays null unless the result is OK, and null tells the page nothing was chosen.
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    // Example: with OK, three gallery picks in the clip data and no data string,
                    // the page gets three Uris. A data string replaces any clip list with a single
                    // Uri. With neither, the camera Uri saved by openCamera is used.
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        results = new Uri[]{chromeClient.getCameraUri()};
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
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                        if (results == null && chromeClient.getCameraUri() != null) results = new Uri[]{chromeClient.getCameraUri()};
                    }
                }
                chromeClient.getFilePathCallback().onReceiveValue(results);
                chromeClient.setFilePathCallback(null);
            }
        }
    }

    /**
     * 显示权限说明对话框
     */
    private void showPermissionRationale(int requestCode) {
        // Always shows the settings prompt, passing the request code on so the settings result
        // resumes the matching path.
        showPermissionDialog(requestCode);
    }



    /**
     * Shows a prompt that cannot be cancelled by back or outside touches and that points the user
     * to app settings. Confirm opens the settings screen with this request code, so returning
     * re-runs requestCameraPermission through onActivityResult. Cancel resets FaceVerifyManager
     * instead.
     */
    private void showPermissionDialog(int requestCode) {
        //弹出dialog
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("权限申请提示")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(permissionDialog != null && permissionDialog.isShowing()){
                            permissionDialog.dismiss();
                        }
                        permissionDialog=null;
                        //引导用户到设置中去进行设置
                        openAppSettings(requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(permissionDialog != null && permissionDialog.isShowing()){
                            permissionDialog.dismiss();
                        }
                        permissionDialog=null;
                        FaceVerifyManager.getInstance().reset();
                    }
                })
                .setCancelable(false)
                .show();


    }

    /**
     * With the camera already granted, it enters the Trtc path or the old path with isVideoVerify
     * at once. Otherwise, on API 23 and up, it asks at runtime with the code that encodes the
     * path, and both rationale branches ask the same way. Below 23 there is no runtime request, so
     * it shows the settings prompt.
     */
    public void requestCameraPermission(boolean isTrtcVerify, boolean isVideoVerify) {
        this.isVideoVerify = isVideoVerify;
        if (checkSelfPermissionCompat(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermission false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    if (isTrtcVerify) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_RATIONALE);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    }
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    if (isTrtcVerify) {
                        //第一次请求,或者用户选了不再提醒
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_RATIONALE);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    }
                }
            } else {

                if (isTrtcVerify) {
                    showPermissionRationale(REQUEST_CAMERA_RATIONALE);
                } else {
                    showPermissionRationale(REQUEST_CAMERA);
                }
            }
        } else {
            Log.d(TAG, "checkSelfPermission true");
            if (isTrtcVerify) {
                chromeClient.enterTrtcFaceVerify();
            } else {
                chromeClient.enterOldFaceVerify(isVideoVerify);
            }
        }
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED, asking ContextCompat from API 23 and the
     * package manager for this package below that.
     */
    private int checkSelfPermissionCompat(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(FaceWebActivity.this, permission);
            Log.d(TAG, "checkSdkPermission >=23 " + hasCameraPermission+" permission="+permission);
            return hasCameraPermission;

        } else {
            int hasPermission = getPackageManager().checkPermission(permission, getPackageName());
            Log.d(TAG, "checkSdkPermission <23 =" + hasPermission+" permission="+permission);
            return hasPermission;

        }
    }

    /**
     * Opens this app's system details screen for result under the given code. If no activity
     * resolves the intent, nothing starts and no result comes back to resume the flow.
     */
    private void openAppSettings(int requestCode) {
        Uri packageURI = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        PackageManager packageManager = getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Also resets FaceVerifyManager, the same step the settings prompt's cancel button takes.
     */
    private void showPermissionDeniedToast() {
        Toast.makeText(this, "用户拒绝了权限,5秒后按钮可再点击", Toast.LENGTH_SHORT).show();
        FaceVerifyManager.getInstance().reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult --------" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17 goes to FaceVerifyManager's video-recording result handler unchanged.
        if (requestCode == 17) {
            Log.d(TAG, "onActivityResult recordVideo");
            FaceVerifyManager.getInstance().onRecordVideoResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CAMERA_RATIONALE) {
            Log.d(TAG, "onActivityResult camera");
            requestCameraPermission(true, isVideoVerify);
        } else if (requestCode == REQUEST_CAMERA) {
            Log.d(TAG, "onActivityResult cameraAndSome");
            requestCameraPermission(false, isVideoVerify);
        } else if (requestCode == FaceWebChromeClient.REQUEST_FILE_CHOOSER) {
            if (chromeClient.getUploadCallback() != null || chromeClient.getFilePathCallback() != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

                if (chromeClient.getFilePathCallback() != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (chromeClient.getUploadCallback() != null) {
                    chromeClient.getUploadCallback().onReceiveValue(result);
                    chromeClient.setUploadCallback(null);
                }
            }
        } else if (requestCode == FaceWebChromeClient.REQUEST_VIDEO_CAPTURE) {
            if (chromeClient.getFilePathCallback() != null || chromeClient.getUploadCallback() != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

                if (chromeClient.getFilePathCallback() != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        chromeClient.getFilePathCallback().onReceiveValue(new Uri[]{result});
                        chromeClient.setFilePathCallback(null);
                    } else {
                        chromeClient.getFilePathCallback().onReceiveValue(new Uri[0]);
                        chromeClient.setFilePathCallback(null);
                    }
                } else if (chromeClient.getUploadCallback() != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        chromeClient.getUploadCallback().onReceiveValue(result);
                        chromeClient.setUploadCallback(null);
                    } else {
                        chromeClient.getUploadCallback().onReceiveValue(Uri.EMPTY);
                        chromeClient.setUploadCallback(null);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a prompt that is still showing so it does not outlive the activity's window.
        if(permissionDialog!=null){
            if(permissionDialog.isShowing()){
                permissionDialog.dismiss();
            }
            permissionDialog=null;
        }
    }

       /**
        * Only the first grant result is read, since each request asks for the camera alone. An
        * empty array, which Android delivers when the request is interrupted, is ignored.
        */
       @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On the Trtc path, a grant lets the client answer the page's waiting permission request.
        // A denial for which Android would show no rationale leads to the settings prompt, and any
        // other denial to the toast and reset.
        if (requestCode == REQUEST_CAMERA_RATIONALE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onRequestPermissionsResult grant");
                    chromeClient.enterTrtcFaceVerify();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //该权限第一次请求被用户拒绝, 或者已经选择禁止,不再询问
                    Log.d(TAG, "onRequestPermissionsResult deny");
                    showPermissionRationale(REQUEST_CAMERA_RATIONALE);
                } else {
                    Log.d(TAG, "拒绝权限并且之前没有点击不再提醒");
                    showPermissionDeniedToast();
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "PERMISSION_QUEST_CAMERA_RECORD_VERIFY GRANTED ");
                    chromeClient.enterOldFaceVerify(isVideoVerify);
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        //第一次请求被拒绝, 或者已经选择禁止,不再询问
                        Toast.makeText(this, "请前往设置->应用->权限中打开相机权限，否则功能无法正常运行", Toast.LENGTH_LONG).show();
                        showPermissionRationale(REQUEST_CAMERA);
                    } else {
                        Log.d(TAG, "onRequestPermissionsResult  camera deny");
                        showPermissionDeniedToast();
                    }
                }
            }

        }
    }

}
