/*
 * Lets a fragment take a photo with the camera or pick one from the gallery through a bottom menu,
 * then upload it. showPhotoOptions shows the menu, and openCamera and openGallery ask for
 * permission before opening the picture picker with crop settings from photoConfig. The first
 * picture chosen goes through onMediaSelected to the subclass's onPhotoSelected. The subclass may
 * then call uploadImage, which shows a loading indicator until ImageUploader answers through
 * onUploadSuccess or onUploadFailure. If permission is refused, a dialog offers to open the app
 * settings.
 */
package cn.taldalix.xdroidmvp.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;
import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.utils.PhotoUtils;
import cn.taldalix.xdroidmvp.mvp.MvpPresenter;
import cn.taldalix.xdroidmvp.mvp.XFragment;
import cn.taldalix.xdroidmvp.pictureselector.ImageCompressEngine;
import cn.taldalix.xdroidmvp.pictureselector.ImageCropEngine;
import cn.taldalix.xdroidmvp.pictureselector.ImageEngineFactory;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.UUID;

/**
 * XTakePhotoFragment
 *
 * @dec 照片选择Fragment（底部弹窗，照相、相册... ...）
 */
public abstract class XTakePhotoFragment<P extends MvpPresenter> extends XFragment<P> implements UploadCallback {

    /**
     * Built in onCreate from the host activity and used by subclasses for their own permission
     * requests.
     */
    protected RxPermissions rxPermissions;
    private Disposable disposable;
    private ImageUploader uploader;

    /**
     * Created in onCreate; subclasses change it through its setters before opening the camera or
     * gallery.
     */
    protected  PhotoConfig photoConfig;

    /**
     * Receives a local file path: the compressed file if the picker made one, otherwise a rotated
     * copy made by PhotoUtils.
     */
    protected abstract void onPhotoSelected(String photoPath);

    /**
     * Receives the uri passed to onUploadSuccess, after the loading indicator has been dismissed.
     */
    protected abstract void onPhotoUploaded(String photoUrl);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so photoConfig is already non-null while the superclass's
        // onCreate runs.
        photoConfig = new PhotoConfig();
        super.onCreate(savedInstanceState);
        // Takes the host activity, so it needs the fragment to be attached when onCreate runs.
        rxPermissions = new RxPermissions(getActivity());
        uploader = new ImageUploader();
        // Initialization runs on a separate thread. This fragment is registered as the
        // UploadCallback, so upload results come back through onUploadSuccess and onUploadFailure.
        new Thread(() -> uploader.init(context,this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    protected void showPhotoOptions(String dialogTitle, String item1, String item2) {
        showPhotoMenu(dialogTitle, item1, item2);
    }

    private void showPhotoMenu(String dialogTitle, String item1, String item2) {
        // The menu lists item1 then item2. Index 0 opens the camera and index 1 the gallery, so
        // item1 should label the camera choice and item2 the gallery; any other index does
        // nothing.
        BottomMenu.show((AppCompatActivity) getActivity(), dialogTitle, new String[]{item1, item2}, new OnMenuItemClickListener() {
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

    public void onMediaSelected(LocalMedia media) {
        // The compressed path is set when the compress engine produced a file. If it is empty, the
        // original path goes through PhotoUtils.saveRotatedPhoto and that result is used instead.
        if (!TextUtils.isEmpty(media.getCompressPath())) {
            onPhotoSelected(media.getCompressPath());
        } else {
            onPhotoSelected(PhotoUtils.saveRotatedPhoto(media.getPath(),context));
        }
    }

    protected void uploadImage(String type, String picPath) {
        // Dismissed again in onUploadSuccess or onUploadFailure.
        showLoading();
        // Each call makes a new random name ending in .png, so repeated uploads of the same file
        // get different names.
        uploader.uploadImage(UUID.randomUUID() + ".png", type, picPath);
    }

    @Override
    public void onUploadSuccess(String uri) {
        dismissLoading();
        onPhotoUploaded(uri);
    }

    @Override
    public void onUploadFailure() {
        // The loading is dismissed and a toast is shown; onPhotoUploaded is not called.
        dismissLoading();
        ToastUtils.showShort("上传失败");
    }

    /**
     * 选择图片
     */
    protected void openGallery() {
        // bindUntilEvent ends the subscription when the fragment is destroyed, so a permission
        // result that arrives later does not touch a destroyed fragment.
        PermissionUtils.requestAlbumPermission(getActivity())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(granted -> {
            if (granted) {
                // The picker is built fresh on each call, so photoConfig changes made between
                // calls apply to the next pick.
                PictureSelectionModel selectionModel = PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage());

                selectionModel.isDisplayCamera(false);                      // 是否显示相机
                selectionModel.setImageSpanCount(4);                        // 每行显示个数
                selectionModel.setImageEngine(ImageEngineFactory.create()); // 设置图片引擎
                selectionModel.setCompressEngine(new ImageCompressEngine(500)); // 设置压缩引擎
                // Crop settings are read when the picker opens, so photoConfig must be set before
                // calling openGallery.
                if (photoConfig.cropEnabled) {
                    selectionModel.setCropEngine(new ImageCropEngine(photoConfig.cropWidth, photoConfig.cropHeight)); // 设置裁剪引擎
                }
                selectionModel.setSelectionMode(SelectModeConfig.SINGLE);    // 单选
                selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Single mode returns at most one picture; only the first entry is used,
                        // and a null or empty result is ignored.
                        if (result != null && result.size() > 0) {
                            onMediaSelected(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消回调
                    }
                });
            } else {
                // Posted with runOnUiThread so the dialog is shown on the main thread, whichever
                // thread delivers the permission result.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.show((AppCompatActivity) getActivity(), "提示", "您未开启相册权限" +
                                "，请允许" + AppUtils.getAppName() + "使用相册权限；您可以通过系统“设置”中开启权限。", "去开启", "取消")
                                .setOkButton(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        openAppSettings();
                                        return false;
                                    }
                                })
                                .setCancelButton(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        baseDialog.doDismiss();
                                        return false;
                                    }
                                });
                    }
                });
            }

        });
    }

    /**
     * 拍照
     */
    protected void openCamera() {
        // Works like openGallery with the same lifecycle binding, but asks for the camera
        // permission instead.
        PermissionUtils.requestCameraPermission(getActivity())
                .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(granted -> {
                    if (granted) {
                        // Unlike the gallery model, no image engine or span count is set here;
                        // compression and the optional crop ratio from photoConfig are the same.
                        PictureSelectionCameraModel selectionModel = PictureSelector.create(this)
                                .openCamera(SelectMimeType.ofImage());

                        selectionModel.setCompressEngine(new ImageCompressEngine(500)); // 设置压缩引擎
                        if (photoConfig.cropEnabled) {
                            selectionModel.setCropEngine(new ImageCropEngine(photoConfig.cropWidth, photoConfig.cropHeight)); // 设置裁剪引擎
                        }

                        selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Only the first returned picture is passed on; a null or empty
                                // result is ignored.
                                if (result != null && result.size() > 0) {
                                    onMediaSelected(result.get(0));
                                }
                            }

                            @Override
                            public void onCancel() {
                                // 取消回调
                            }
                        });
                    } else {
                        // The same settings dialog as in the gallery path, with a camera message.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog.show((AppCompatActivity) getActivity(), "提示", "为了正常使用扫码、拍摄照片等服务，请允许" + AppUtils.getAppName() +
                                        "使用摄像头；您可以通过系统“设置”中开启权限。", "去开启", "取消")
                                        .setOkButton(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                openAppSettings();
                                                return false;
                                            }
                                        })
                                        .setCancelButton(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                baseDialog.doDismiss();
                                                return false;
                                            }
                                        });
                            }
                        });
                    }

                });
    }

}
