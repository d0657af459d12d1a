/*
 * Allows a tap only when at least 600 ms have passed since the previous call. Every call, allowed
 * or refused, resets the shared timestamp, so taps 500 ms apart are all refused after the first.
 */
package com.melvoria.housekeeper.utils;

/**
 * 点击事件处理工具类
 * 用于防止用户快速点击导致的重复触发
 */
public class ClickThrottle {

    /**
     * 最小点击间隔时间（毫秒）
     */
    private static final int MIN_INTERVAL = 600;

    /**
     * 上次点击时间
     */
    private static long lastClickTime = 0;

    /**
     * 判断是否可以执行点击操作
     *
     * @return true: 可以执行，false: 不可以执行
     */
    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowed = (currentTime - lastClickTime) >= MIN_INTERVAL;
        lastClickTime = currentTime;
        return isAllowed;
    }
}
