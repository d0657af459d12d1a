/*
 * Static shortcuts onto the utility library's ToastUtils. They show short or long toasts from text
 * or string resources, and cancel the current one.
 */
package com.melvoria.housekeeper.utils;

import com.blankj.utilcode.util.ToastUtils;

public final class ToastHelper {

    public static void cancelToast() {
        ToastUtils.cancel();
    }

    public static void showWithGravity(int gravity, int xOffset, int yOffset) {
        // Sets gravity on a fresh toast from make() and shows nothing on its own.
        ToastUtils.make().setGravity(gravity, xOffset, yOffset);
    }

    /**
     * 显示短Toast
     */
    public static void showShort(String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * 显示长Toast
     */
    public static void showLong(String msg) {
        ToastUtils.showLong(msg);
    }

    /**
     * 显示长的Toast
     */
    public static void showLongRes(int resId) {
        ToastUtils.showLong(resId);
    }

    /**
     * 显示短的Toast
     */
    public static void showShortRes(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showShortText(String msg) {
        ToastUtils.showShort(msg);
    }
}
