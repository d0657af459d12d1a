/*
 * View helpers for form checks, clipboard copy, empty-state views, red asterisk labels, enabling
 * subtrees, and saving bitmaps or view snapshots. The three save methods share one flow. Each
 * takes or captures a bitmap, creates a time-stamped file in the helper's cache directory, and
 * writes it through writeBitmapToFile, which also registers the file with the media store.
 * saveBitmap and saveViewAsJpg report the result by toast, while saveViewAsPng returns it.
 */
package com.melvoria.housekeeper.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.UriUtils;
import com.melvoria.housekeeper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.taldalix.utils.CacheFileHelper;

public class ViewHelper {

    /**
     * Null views count as unfilled. Text is not trimmed, so spaces count as filled, and no
     * arguments gives true.
     */
    public static boolean areAllFilled(TextView... views) {
        for (TextView view : views) {
            if (view == null || TextUtils.isEmpty(view.getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule for raw strings: null or empty fails, and no arguments gives true.
     */
    public static boolean areAllNonEmpty(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return false;
            }
        }
        return true;
    }

    public static void copyToClipboard(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "wpcopy" is only the clip's label; empty text is not copied and leaves the clipboard
            // unchanged.
            ClipData mClipData = ClipData.newPlainText("wpcopy", text);
            cm.setPrimaryClip(mClipData);
        }
    }

    public static View createEmptyView(Context context, int iconRes, String desc, String btnTxt,
            View.OnClickListener notifyListener) {
        // Inflated with no parent, so layout parameters on the layout's root are not applied until
        // the caller adds the view to a container.
        View rightEmpty = LayoutInflater.from(context).inflate(R.layout.goods_right_empty, null);
        final TextView tvDesc = rightEmpty.findViewById(R.id.tv_desc);
        final ImageView iv = rightEmpty.findViewById(R.id.iv);
        final Button btnAddCate = rightEmpty.findViewById(R.id.btn_add_cate);
        // Each argument overrides the layout default only when given: 0, empty text or a null
        // listener keep what the layout defines.
        if (iconRes != 0) {
            iv.setImageResource(iconRes);
        }

        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        }
        if (!TextUtils.isEmpty(btnTxt)) {
            btnAddCate.setText(btnTxt);
        }
        if (notifyListener != null) {
            btnAddCate.setOnClickListener(notifyListener);
        }
        return rightEmpty;
    }

    public static void saveBitmap(Context context, Bitmap bitmap) {
        final File cacheDir = CacheFileHelper.getCacheDirectory(context);
        // The millisecond timestamp names the file, so two saves in the same millisecond share one
        // file.
        final File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        FileUtils.createOrExistsFile(file);
        if (writeBitmapToFile(context, bitmap, file)) {
            ToastHelper.showShort("保存成功");
        } else {
            ToastHelper.showShort("保存失败,请重试");
        }
    }

    private static boolean writeBitmapToFile(Context context, Bitmap bitmap, File file) {
        // A missing file means createOrExistsFile failed. That case, and a null or empty bitmap,
        // return false without touching the media store.
        if (bitmap == null || bitmap.getByteCount() == 0 || !file.exists()) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Always encoded as PNG; the quality value 90 has no effect on PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // After the write, the file is added to the media store under its own name with a
            // fixed description, and a scan broadcast is sent. A FileNotFoundException from
            // insertImage is an IOException, so it is caught and returns false.
            LogUtils.i("图片保存成功，地址为%s，大小为%d",
                    file.getAbsolutePath(), file.length());
            // insert into the media store
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), "示例收款码");
            // notify the media scanner
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtils.file2Uri(file)));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveViewAsJpg(Context context, View view) {
        // captureView throws for a view that has not been laid out, since a bitmap with zero width
        // or height cannot be created.
        final Bitmap bitmap = captureView(view);
        final File cacheDir = CacheFileHelper.getCacheDirectory(context);
        final File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        FileUtils.createOrExistsFile(file);
        if (writeBitmapToFile(context, bitmap, file)) {
            ToastHelper.showShort("保存成功");
        } else {
            ToastHelper.showShort("保存失败,请重试");
        }
    }

    /**
     * Same flow as saveViewAsJpg, but it returns the outcome instead of showing a toast.
     */
    public static boolean saveViewAsPng(Context context, View view) {
        final Bitmap bitmap = captureView(view);
        final File cacheDir = CacheFileHelper.getCacheDirectory(context);
        final File file = new File(cacheDir, System.currentTimeMillis() + ".png");
        FileUtils.createOrExistsFile(file);
        if (writeBitmapToFile(context, bitmap, file)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only descendants change: the view passed in keeps its own enabled state, and a plain
     * non-group view is left untouched.
     */
    public static void setEnabledRecursive(View view, boolean enable) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                child.setEnabled(enable);
                // 如果是容器类，继续递归处理
                setEnabledRecursive(child, enable);
            }
        }
    }

    /**
     * 从后面追加
     */
    public static void appendRedStar(TextView tv) {
        // toString drops any spans already on the text, and each call adds another star, so
        // calling twice on "Name" gives "Name**".
        String originText = tv.getText().toString();
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(originText); // 保持原文本不变
        spanUtils.append("*").setForegroundColor(Color.RED); // 追加红色星号
        tv.setText(spanUtils.create());
    }

    /**
     * 从前面添加*
     */
    public static void prependRedStar(TextView tv) {
        // Same as appendRedStar but with the star first; repeated calls stack stars at the front.
        String originText = tv.getText().toString();
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("*").setForegroundColor(Color.RED); // 前置红色星号
        spanUtils.append(originText); // 保持原文本不变
        tv.setText(spanUtils.create());
    }


    private static Bitmap captureView(View view) {
        // Renders the view's current drawing at its current size. ARGB_8888 uses 4 bytes per
        // pixel, so 1080 by 1920 takes about 8.3 MB.
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        view.draw(canvas);
        return image;
    }

}
