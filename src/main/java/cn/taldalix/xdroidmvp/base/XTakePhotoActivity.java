/*
 * Base screen that lets the user take or pick a single photo or video through PictureSelector,
 * compresses it and passes the file path to onPhotoReady. Each source first asks for runtime
 * permission; a refusal shows a dialog that leads to app settings. Every picker option comes from
 * config. uploadFile hands a file to ImageUploader, and the result comes back through
 * UploadCallback to onUploadResult, or as a failure tip.
 */
package cn.taldalix.xdroidmvp.base;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.utils.VideoCompressor;
import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;
import cn.taldalix.xdroidmvp.mvp.MvpPresenter;
import cn.taldalix.xdroidmvp.mvp.XActivity;
import cn.taldalix.xdroidmvp.pictureselector.ImageCompressEngine;
import cn.taldalix.xdroidmvp.pictureselector.ImageCropEngine;
import cn.taldalix.xdroidmvp.pictureselector.ImageEngineFactory;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.UriUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.UUID;

public abstract class XTakePhotoActivity<P extends MvpPresenter> extends XActivity<P> implements UploadCallback {

    /**
     * Picker settings read by both openers and by onMediaSelected. onCreate creates this before
     * super.onCreate, so it is already set while super.onCreate runs.
     */
    protected PhotoConfig config;

    protected abstract void onPhotoReady(String fileName);

    protected abstract void onUploadResult(String key);

    protected RxPermissions permissions;
    private ImageUploader uploader;

    private void showPhotoChoiceMenu(String title, String titleCamera, String titleGallery) {
        // The menu index follows the order of the array: 0 opens the camera, 1 opens the gallery,
        // and any other index does nothing.
        BottomMenu.show(this, title, new String[]{titleCamera, titleGallery}, new OnMenuItemClickListener() {

            @Override
            public void onClick(String text, int index) {
                switch (index) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openGallery();
                        break;
                }
            }
        });
    }

    protected void showPhotoMenu(String text, String titleCamera, String titleGallery) {
        showPhotoChoiceMenu(text, titleCamera, titleGallery);
    }

    protected void openGallery() {
        // The permission stream is bound to the DESTROY event, so the callback stops once the
        // activity is destroyed.
        PermissionUtils.requestAlbumPermission(this).compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    PictureSelectionModel openGallery = PictureSelector
                            .create(XTakePhotoActivity.this)
                            .openGallery(config.mimeType)
                            .setRecordVideoMaxSecond(config.quality)
                            .isDisplayCamera(false)
                            .setImageSpanCount(4)
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .setImageEngine(ImageEngineFactory.create())
                            .setCompressEngine(new ImageCompressEngine((int) config.maxCompressSize))
                            .setOutputCameraDir(getCacheDir().getAbsolutePath());
                    // A crop step is added only when cropEnabled is set, sized by cropWidth and
                    // cropHeight.
                    if (config.cropEnabled) {
                        openGallery.setCropEngine(new ImageCropEngine(config.cropWidth, config.cropHeight));
                    }
                    openGallery.forResult(new GalleryResultListener(XTakePhotoActivity.this));
                } else {
                    // The refusal dialog is posted with runOnUiThread, so it is shown on the main
                    // thread whichever thread delivers the permission result.
                    runOnUiThread(new GalleryPermissionDialog(XTakePhotoActivity.this));
                }
            }
        });
    }

    protected void openCamera() {
        PermissionUtils.requestCameraPermission(this).compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    PictureSelectionCameraModel openCamera = PictureSelector
                            .create(XTakePhotoActivity.this)
                            .openCamera(config.mimeType)
                            .setRecordVideoMaxSecond(config.quality)
                            .setCompressEngine(new ImageCompressEngine((int) config.maxCompressSize))
                            .setOutputCameraDir(getCacheDir().getAbsolutePath());
                    if (config.cropEnabled) {
                        openCamera.setCropEngine(new ImageCropEngine(config.cropWidth, config.cropHeight));
                    }
                    openCamera.forResult(new CameraResultListener(XTakePhotoActivity.this));
                } else {
                    runOnUiThread(new CameraPermissionDialog(XTakePhotoActivity.this));
                }
            }
        });
    }

    public void onMediaSelected(LocalMedia media) {
        // Video goes through VideoCompressor before reaching onPhotoReady; every other type uses
        // the picker's path directly.
        if (config.mimeType == SelectMimeType.ofVideo()) {
            LogUtils.d(media.getCompressPath());
            LogUtils.d(media.getRealPath());
            LogUtils.d(media.getPath());
            showWaitDialogMessage("压缩中,请稍等");
            // Camera captures are plain file paths, turned into a Uri with file2Uri; gallery paths
            // are parsed as Uri strings. The size limit is maxCompressSize divided by 1024, so
            // 10485760 becomes 10240.
            VideoCompressor.compress(this, media.isCameraSource() ? UriUtils.file2Uri(new File(media.getPath())) : Uri.parse(media.getPath()), getCacheDir().getAbsolutePath(), config.maxCompressSize / 1024L,
                    new VideoCompressor.CompressCallback() {
                        @Override
                        public void onSuccess(String outputPath) {
                            // The wait dialog shown above is closed before the output path is
                            // passed on.
                            dismissTipDialog();
                            Log.d("MainActivity", "Compression successful: " + outputPath);
                            onPhotoReady(outputPath);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // On failure the dialog is closed and the error logged; onPhotoReady
                            // is not called.
                            dismissTipDialog();
                            Log.e("MainActivity", "Compression failed: " + errorMessage);
                        }

                        @Override
                        public void onProgress(float progress) {
                            dismissTipDialog();
                            Log.d("MainActivity", "Compression progress: " + progress + "%");
                        }

                    });
        } else {
            // The compressed path is preferred when non-empty; otherwise the real path is used.
            if (!TextUtils.isEmpty(media.getCompressPath())) {
                onPhotoReady(media.getCompressPath());
            } else {
                onPhotoReady(media.getRealPath());
            }
        }

    }

    protected void uploadFile(String n, String p) {
        showWaitDialogMessage("上传中,请稍等");
        // Each upload gets a fresh random object name ending in .png, so two uploads never share a
        // name.
        String objectName = UUID.randomUUID() + ".png";
        uploader.uploadImage(objectName, n, p);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        config = new PhotoConfig();
        super.onCreate(savedInstanceState);
        permissions = new RxPermissions(this);
        uploader = new ImageUploader();
        // The uploader is set up off the main thread, and this activity serves as both its context
        // and its callback, so results arrive at onUploadSuccess and onUploadFailure.
        new Thread(() -> uploader.init(XTakePhotoActivity.this, XTakePhotoActivity.this)).start();
    }

    private Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is disposed only if it is set and still active.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onUploadSuccess(String key) {
        // Closes the wait dialog opened by uploadFile, shows a success tip, then passes the
        // returned key to the subclass.
        dismissTipDialog();
        TipDialog.show(activity, "上传成功", TipDialog.TYPE.SUCCESS);
        onUploadResult(key);
    }

    @Override
    public void onUploadFailure() {
        // A failure closes the wait dialog and shows an error tip; no subclass callback is made.
        dismissTipDialog();
        TipDialog.show(activity, "上传失败", TipDialog.TYPE.ERROR);
    }
}
