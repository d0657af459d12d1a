/*
 * Selects and caches the permission guide for the running device. getGuide checks the device
 * helpers in a fixed order and builds the matching guide on first use, keeping it in a static
 * field for later calls. Each builder returns an ordered list of steps, each an image file name
 * and a caption, which PermissionActivity turns into mipmap lookups and text in the same order.
 */
package com.melvoria.housekeeper.ui.activity.permission;

import java.util.ArrayList;

public class PermissionGuideProvider {

    /**
     * Built lazily by getGuide and kept for the life of the process; it stays null while no brand
     * matches, so the checks run again on every such call.
     */
    private static PermissionGuide cachedGuide;

    /**
     * Each image name needs a mipmap resource with the same name minus its extension, e.g.
     * "samsung1.png" must exist as samsung1, since the activity looks it up that way.
     */
    private static PermissionGuide buildSamsungGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("samsung1.png", "自动运行应用程序"));
        steps.add(new PermissionGuide.GuideStep("samsung2.png", "打开旺铺管家开关"));
        steps.add(new PermissionGuide.GuideStep("samsung3.png", "电池管理"));
        steps.add(new PermissionGuide.GuideStep("samsung4.png", "未监视的应用程序"));
        steps.add(new PermissionGuide.GuideStep("samsung5.png", "添加旺铺管家"));
        return new PermissionGuide("samsung", "", steps);
    }

    /**
     * Serves both Huawei and Honor devices, since getGuide selects it through isHuaweiOrHonor.
     */
    private static PermissionGuide buildHuaweiGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("huawei1.png", "应用启动管理"));
        steps.add(new PermissionGuide.GuideStep("huawei2.png", "关闭旺铺管家开关"));
        steps.add(new PermissionGuide.GuideStep("huawei3.png", "打开允许自启动\n打开允许后台活动"));
        return new PermissionGuide("huawei", "", steps);
    }

    private static PermissionGuide buildXiaomiGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("xiaomi1.png", "授权管理"));
        steps.add(new PermissionGuide.GuideStep("xiaomi2.png", "自启动管理"));
        steps.add(new PermissionGuide.GuideStep("xiaomi3.png", "允许旺铺管家自启动"));
        return new PermissionGuide("xiaomi", "", steps);
    }

    private static PermissionGuide buildVivoGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("vivo1.png", "权限隐私"));
        steps.add(new PermissionGuide.GuideStep("vivo2.png", "自启动管理"));
        steps.add(new PermissionGuide.GuideStep("vivo3.png", "允许旺铺管家自启动"));
        return new PermissionGuide("vivo", "", steps);
    }

    private static PermissionGuide buildOppoGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("oppo1.png", "权限隐私"));
        steps.add(new PermissionGuide.GuideStep("oppo2.png", "自启动管理"));
        steps.add(new PermissionGuide.GuideStep("oppo3.png", "允许旺铺管家自启动"));
        return new PermissionGuide("oppo", "", steps);
    }

    /**
     * Letv, OnePlus and Google guides have two steps each; the others have three to five.
     */
    private static PermissionGuide buildLetvGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("letv1.png", "自启动"));
        steps.add(new PermissionGuide.GuideStep("letv2.png", "允许旺铺管家自启动"));
        return new PermissionGuide("letv", "", steps);
    }

    private static PermissionGuide buildOnePlusGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("oneplus1.png", "电池"));
        steps.add(new PermissionGuide.GuideStep("oneplus2.png", "允许后台运行"));
        return new PermissionGuide("oneplus", "", steps);
    }

    private static PermissionGuide buildMeizuGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("meizu1.png", "权限隐私"));
        steps.add(new PermissionGuide.GuideStep("meizu2.png", "后台管理"));
        steps.add(new PermissionGuide.GuideStep("meizu3.png", "点击旺铺管家"));
        steps.add(new PermissionGuide.GuideStep("meizu4.png", "允许后台运行"));
        return new PermissionGuide("meizu", "", steps);
    }

    private static PermissionGuide buildSmartisanGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("smartisan1.png", "权限管理"));
        steps.add(new PermissionGuide.GuideStep("smartisan2.png", "自启动权限管理"));
        steps.add(new PermissionGuide.GuideStep("smartisan3.png", "旺铺管家"));
        steps.add(new PermissionGuide.GuideStep("smartisan4.png", "允许被系统启动"));
        return new PermissionGuide("smartisan", "", steps);
    }

    /**
     * Google and OnePlus both get battery-page steps here, matching the app-details page the
     * activity opens for both.
     */
    private static PermissionGuide buildGoogleGuide() {
        ArrayList<PermissionGuide.GuideStep> steps = new ArrayList<>();
        steps.add(new PermissionGuide.GuideStep("google1.png", "电池"));
        steps.add(new PermissionGuide.GuideStep("google2.png", "允许后台活动"));
        return new PermissionGuide("google", "", steps);
    }

    /**
     * Checks run in the same order as in PermissionActivity.openAutoStartSettings, so the guide
     * shown and the settings screen opened belong to the same brand. For a device matching none of
     * them it returns null, which makes the activity hide the guide and show its hint.
     */
    public static PermissionGuide getGuide() {
        if (cachedGuide == null) {
            if (DeviceRomUtils.isHuaweiOrHonor()) {
                cachedGuide = buildHuaweiGuide();
            } else if (DeviceRomUtils.isXiaomi()) {
                cachedGuide = buildXiaomiGuide();
            } else if (DeviceRomUtils.isOppo()) {
                cachedGuide = buildOppoGuide();
            } else if (DeviceRomUtils.isVivo()) {
                cachedGuide = buildVivoGuide();
            } else if (DeviceRomUtils.isMeizu()) {
                cachedGuide = buildMeizuGuide();
            } else if (DeviceRomUtils.isOnePlus()) {
                cachedGuide = buildOnePlusGuide();
            } else if (DeviceRomUtils.isSamsung()) {
                cachedGuide = buildSamsungGuide();
            } else if (DeviceRomUtils.isLetv()) {
                cachedGuide = buildLetvGuide();
            } else if (DeviceRomUtils.isGoogle()) {
                cachedGuide = buildGoogleGuide();
            } else if (DeviceRomUtils.isSmartisan()) {
                cachedGuide = buildSmartisanGuide();
            }
        }
        return cachedGuide;
    }
}
