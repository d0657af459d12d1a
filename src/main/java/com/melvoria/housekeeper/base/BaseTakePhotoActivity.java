/*
 * Adds image picking to BaseActivity. showPhotoChoice shows a bottom menu whose first entry runs
 * takePhoto and whose second runs pickFromGallery. Each of these asks for the needed permission
 * and then opens PictureSelector for one compressed image; if permission is refused, it posts a
 * dialog pointing to app settings. Results come through the listener callbacks or onActivityResult
 * and end in handleSelectedMedia, which passes a file path to the subclass's onMediaPathReady.
 */
package com.melvoria.housekeeper.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.utils.PhotoUtils;
import cn.taldalix.xdroidmvp.pictureselector.ImageEngineFactory;
import cn.taldalix.xdroidmvp.pictureselector.ImageCompressEngine;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @Description: 拍照和相册选取图片
 */
public abstract class BaseTakePhotoActivity extends BaseActivity {

    private Disposable disposable;
    protected RxPermissions rxPermissions;


    /**
     * 显示选择菜单
     *
     * @param title        标题文字（可为null）
     * @param cameraText   拍照选项文字
     * @param galleryText  相册选项文字
     */
    private void showMenuDialog(String title, String cameraText, String galleryText) {
        // Index 0 is the camera entry and index 1 the gallery entry; any other index does nothing.
        BottomMenu.show(this, title, new String[]{cameraText, galleryText}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                switch (index) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickFromGallery();
                        break;

                }
            }
        });
    }

    /**
     * 打开相册选择图片
     */
    protected void pickFromGallery() {
        // granted is false when the user refuses; the refusal dialog is posted to the UI thread
        // with runOnUiThread.
        PermissionUtils.requestAlbumPermission(this).subscribe(granted -> {//申请相册权限
            if (granted) {
                // Single selection in four columns with no camera tile. The image goes through
                // ImageCompressEngine before GalleryResultListener passes it to
                // handleSelectedMedia.
                PictureSelector.create(BaseTakePhotoActivity.this)
                        .openGallery(SelectMimeType.ofImage())//图片
                        .setImageEngine(ImageEngineFactory.create())//设置引擎
                        .isDisplayCamera(false)//是否显示相机
                        .setImageSpanCount(4)//显示列数
                        .setCompressEngine(new ImageCompressEngine(500))//压缩
                        .setSelectionMode(SelectModeConfig.SINGLE)//设置单选
                        .forResult(new GalleryResultListener(BaseTakePhotoActivity.this));
            } else {
                runOnUiThread(new GalleryPermissionDialog(BaseTakePhotoActivity.this));
            }
        });
    }

    /**
     * 启动相机拍照
     */
    protected void takePhoto() {
        PermissionUtils.requestCameraPermission(this).subscribe(granted -> {//申请相机权限
            if (granted) {
                // The camera path uses the same compression engine and sends the shot through
                // CameraResultListener.
                PictureSelector.create(BaseTakePhotoActivity.this)
                        .openCamera(SelectMimeType.ofImage())//图片
                        .setCompressEngine(new ImageCompressEngine(500))//压缩
                        .forResult(new CameraResultListener(BaseTakePhotoActivity.this));
            } else {
                runOnUiThread(new CameraPermissionDialog(BaseTakePhotoActivity.this));
            }
        });
    }


    /**
     * 子类实现：处理选中或拍摄的照片
     */
    protected abstract void onMediaPathReady(String imagePath);

    public void handleSelectedMedia(LocalMedia media) {
        // Prefers the compressed file. When there is no compressed path, the original path goes
        // through PhotoUtils.saveRotatedPhoto, and the path it returns is used.
        if (!TextUtils.isEmpty(media.getCompressPath())) {
            onMediaPathReady(media.getCompressPath());
        } else {
            String rotatedPath = PhotoUtils.saveRotatedPhoto(media.getPath(), BaseTakePhotoActivity.this);
            onMediaPathReady(rotatedPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying one of the two request codes are handled, and only the
        // first item is used; null or empty lists are ignored.
        if (resultCode == RESULT_OK) {
            // 选择器与相机的请求码
            if (requestCode == 188 || requestCode == 909) {
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                if (list != null && list.size() > 0) {
                    handleSelectedMedia(list.get(0));
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Entry point for subclasses; the title may be null.
     */
    protected void showPhotoChoice(String title, String cameraText, String galleryText) {
        showMenuDialog(title, cameraText, galleryText);
    }
}
