/*
 * Opens product URLs in one of two external apps, chosen by package name, after checking that the
 * app is on the device. openByPackage hands the URL to openTaobaoDetail or openJdUrl, and each of
 * those calls isAppInstalled first. That check opens the market listing when the app is absent, so
 * a missing app leads the user to the store instead of the URL. All lookups and launches go
 * through the top activity held by ActivityUtils.
 */
package com.melvoria.housekeeper.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * @ClassName: AppLinkUtils
 * @Description: app相关浏览器跳转工具
 */
public class AppLinkUtils {
    public static String taobaoPackage = "com.taobao.taobao";

    public static String jingdongPackage = "com.jingdong.app.mall";

    /**
     * 检查应用程序是否存在，不存在时跳转到应用市场
     */
    public static boolean isAppInstalled(String packageName) {
        // Null or empty names return false without opening the market.
        if (packageName == null || "".equals(packageName)) return false;
        try {
            // The lookup throws NameNotFoundException when the package is absent;
            // GET_UNINSTALLED_PACKAGES also counts packages that were removed but kept their data.
            final PackageManager packageManager = ActivityUtils.getTopActivity().getPackageManager();
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The check has a side effect: a market details page for the missing package is
            // launched before false is returned.
            final String detailString = "market://details?id=" + packageName;
            final Uri detailUri = Uri.parse(detailString);
            ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, detailUri));
            return false;
        }
    }

    /**
     * 获取url的指定参数的值
     */
    public static String getUrlParam(String url, String param) {
        // Returns the decoded value of the first matching query parameter, or null when it is
        // absent; for a URL ending in ?id=5&x=1, param "id" gives "5".
        Uri u = Uri.parse(url);
        return u.getQueryParameter(param);
    }


    public static void openJdUrl(String blackGoodUrl) {
        if (isAppInstalled(jingdongPackage)) {
            final Intent item = new Intent();
            item.setAction("android.intent.action.VIEW");
            item.setData(Uri.parse(blackGoodUrl));
            item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(item);
        }
    }

    /**
     * True means a known package matched, not that a page opened: an absent app still returns true
     * after the market redirect. An empty URL returns false before any check.
     */
    public static boolean openByPackage(String packageName, String blackGoodUrl) {
        if (TextUtils.isEmpty(blackGoodUrl)) {
            return false;
        }
        if (TextUtils.equals(packageName, taobaoPackage)) {
            openTaobaoDetail(blackGoodUrl);
            return true;
        }
        if (TextUtils.equals(packageName, jingdongPackage)) {
            openJdUrl(blackGoodUrl);
            return true;
        }
        return false;
    }

    /**
     * 打开淘宝商品的详情页面
     */
    public static void openTaobaoDetail(String blackGoodUrl) {
        if (isAppInstalled(taobaoPackage)) {
            final Intent item = new Intent();
            item.setAction("android.intent.action.VIEW");
            item.setData(Uri.parse(blackGoodUrl));
            item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit component sends the URL straight to this detail activity instead of
            // letting the system choose a handler.
            item.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            ActivityUtils.startActivity(item);
        }
    }

}
