/*
 * Static helpers for screen size, for rendering a view to an image file, and for sharing that file
 * or adding it to the gallery. captureViewToFile draws the view at once on the caller's thread,
 * then writes the file on the io scheduler and delivers it on the main thread, bound to the
 * activity's lifecycle. The File it emits can then be handed to shareFile or saveImageToGallery.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.taldalix.utils.CacheFileHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCaptureUtils {
    /**
     * Height comes from display metrics, while width uses the display's real size, so the two can
     * be measured differently.
     */
    public static float getScreenHeight() {
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, width falls back to display metrics like the height.
        if (wm == null) {
            return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw
     * IllegalArgumentException. ARGB_8888 costs 4 bytes per pixel, e.g. 1080×1920 is about 8.3 MB.
     */
    public static Observable<File> captureViewToFile(RxAppCompatActivity activity, View view
    ) {

        // The view is drawn here, on the calling (UI) thread; only the file is written on io.
        Bitmap screenHotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenHotBitmap);
        //把视图画到canvas所关联的bitmap里面
        view.draw(canvas);
        // Observable.create is lazy: nothing is written until someone subscribes.
        Observable<File> fileOb = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File directory = CacheFileHelper.getCacheDirectory(activity);
                // Named by wall-clock millis, so captures in the same millisecond share a file.
                File file = new File(directory, System.currentTimeMillis() + ".jpg");
                FileUtils.createOrExistsFile(file);
                FileOutputStream fileOutputStream;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    //压缩bitmap到输出流,PNG格式会忽略质量参数
                    screenHotBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // The file is emitted only after a successful write; an IOException goes to
                    // onError instead.
                    emitter.onNext(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        });

        fileOb = fileOb.compose(activity.bindToLifecycle());

        // subscribeOn(io) moves the subscribe body (the file write) off the UI thread; observeOn
        // delivers the File on the main thread.
        return fileOb.compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Offers the picture to the apps that can send one (the system share sheet), through the app's
     * FileProvider.
     */
    public static void shareFile(RxAppCompatActivity activity, File file) {
        // The authority must match the app's declared FileProvider, and the file must lie in a
        // path it exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        // The read grant lets the chosen app open the content Uri.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }

    /**
     * 保存图片到图库
     */
    public static void saveImageToGallery(RxAppCompatActivity xDroidView, File file) {
        // insertImage copies the file into MediaStore; a missing path raises
        // FileNotFoundException, which shows the failure toast instead.
        try {
            //第四个参数为图片在图库中的描述
            MediaStore.Images.Media.insertImage(xDroidView.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), "商户助手收款码");
            // 通知图库更新
            xDroidView.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    UriUtils.file2Uri(file)));
            ToastUtils.showShort("保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败,请重试");
        }
    }
}
