/*
 * Static Glide helpers that load a URL into an ImageView with center-crop or rounded-corner
 * transforms. Some variants show one drawable while loading, on error and for a null URL.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide图片加载工具类
 * 用于加载网络图片到ImageView
 */
public class ImageLoader2 {

    /**
     * 加载图片
     *
     * @param context   上下文对象
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Uses Glide's shared preset center-crop options, with no placeholder or error drawable.
        RequestOptions options = RequestOptions.centerCropTransform();

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片（带默认图资源）
     *
     * @param context          上下文对象
     * @param url              图片URL
     * @param imageView        目标ImageView
     * @param placeholderResId 默认图资源ID
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        // The same resource covers all three states: placeholder while loading, error on failure
        // and fallback when url is null.
        RequestOptions options = new RequestOptions()
                .error(placeholderResId)
                .placeholder(placeholderResId)
                .fallback(placeholderResId)
                .centerCrop();

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 空实现，不执行加载
     *
     * @param context   上下文对象
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImageEmpty(Context context, String url, ImageView imageView) {
    }

    /**
     * 加载图片（带圆角）
     *
     * @param context     上下文对象
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param radius      圆角半径（像素）
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radius) {
        // Only the RoundedCorners transform is set, with the radius in pixels, so 8 cuts 8-pixel
        // corners on the loaded bitmap.
        RequestOptions options = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片（带圆角和默认图）
     *
     * @param context          上下文对象
     * @param url              图片URL
     * @param imageView        目标ImageView
     * @param radius           圆角半径（像素）
     * @param placeholderResId 默认图资源ID
     */
    public static void loadRoundedImageWithPlaceholder(Context context, String url, ImageView imageView,
                                                        int radius, int placeholderResId) {
        // Combines the three-state drawable of loadImageWithPlaceholder with the corners of
        // loadRoundedImage. Glide applies the transform to the loaded image, not to the
        // placeholder drawable.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .fallback(placeholderResId)
                .error(placeholderResId)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


}
