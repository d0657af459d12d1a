/*
 * Base fragment for screens that take one image, either from the camera or from the gallery.
 * showPickDialog shows a two-item bottom menu, and the chosen item leads to takePhoto or
 * pickFromGallery. Each of these first requests its permission through PermissionUtils. If the
 * permission is granted, it opens PictureSelector with ImageCompressEngine(500) and a result
 * listener bound to this fragment. If it is refused, it posts the matching permission dialog.
 * onMediaSelected turns a selected LocalMedia into a file path and hands it to the subclass's
 * onImageSelected.
 */
package com.melvoria.housekeeper.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.utils.PermissionUtils;
import cn.taldalix.utils.PhotoUtils;
import cn.taldalix.xdroidmvp.pictureselector.ImageCompressEngine;
import cn.taldalix.xdroidmvp.pictureselector.ImageEngineFactory;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

public abstract class BaseTakePhotoFragment extends BaseFragment {

    /**
     * Built in onCreate from the host activity, so it is null until then.
     */
    protected RxPermissions rxPermissions;
    /**
     * Disposed in onDestroy only when it is set and still live.
     */
    private Disposable disposable;

    /**
     * Only the position counts: index 0 takes a photo, index 1 opens the gallery, and any other
     * index does nothing, whatever the labels say.
     */
    private void showPickMenu(String title, String menuItem1, String menuItem2) {
        BottomMenu.show((AppCompatActivity) getActivity(), title, new String[]{menuItem1, menuItem2}, new OnMenuItemClickListener() {
            @Override
            public void onClick(String menuText, int index) {
                switch (index) {
                    case 0: takePhoto(); break;
                    case 1: pickFromGallery(); break;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs getActivity() to be non-null, which holds once the fragment is attached.
        rxPermissions = new RxPermissions(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @SuppressLint("CheckResult")
    protected void showPickDialog(String title, String menuItem1, String menuItem2) {
        showPickMenu(title, menuItem1, menuItem2);
    }

    protected void pickFromGallery() {
        // When granted, the gallery shows images only, with no camera tile and 4 columns, and
        // allows a single selection.
        PermissionUtils.requestAlbumPermission(getActivity()).subscribe(granted -> {
            if (granted) {
                PictureSelector.create(BaseTakePhotoFragment.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(ImageEngineFactory.create())
                        .isDisplayCamera(false)
                        .setImageSpanCount(4)
                        .setCompressEngine(new ImageCompressEngine(500))
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .forResult(new GalleryResultListener(BaseTakePhotoFragment.this));
            } else {
                // Posting to the UI thread lets the dialog show no matter which thread delivers
                // the permission result.
                getActivity().runOnUiThread(new AlbumPermissionDialog(BaseTakePhotoFragment.this));
            }
        });
    }

    protected void takePhoto() {
        // The camera path sets no image engine or selection mode, only the same compression engine
        // as the gallery.
        PermissionUtils.requestCameraPermission(getActivity()).subscribe(granted -> {
            if (granted) {
                PictureSelector.create(BaseTakePhotoFragment.this)
                        .openCamera(SelectMimeType.ofImage())
                        .setCompressEngine(new ImageCompressEngine(500))
                        .forResult(new CameraResultListener(BaseTakePhotoFragment.this));
            } else {
                getActivity().runOnUiThread(new CameraPermissionDialog(BaseTakePhotoFragment.this));
            }
        });
    }

    /**
     * Prefers the compressed file. For example, a non-empty compress path is used as it is;
     * otherwise the original path goes through PhotoUtils.saveRotatedPhoto, and its return value
     * is passed on instead.
     */
    public void onMediaSelected(LocalMedia result) {
        if (!TextUtils.isEmpty(result.getCompressPath())) {
            onImageSelected(result.getCompressPath());
            return;
        }
        String photoAbsPath = PhotoUtils.saveRotatedPhoto(result.getPath(), getActivity());
        onImageSelected(photoAbsPath);
    }

    /**
     * Receives the final path of the chosen image, from either the camera or the gallery.
     */
    protected abstract void onImageSelected(String imgPath);
}
