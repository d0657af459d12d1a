/*
 * Guides the user through exempting the app from battery optimization and granting auto-start or
 * background permissions on specific phone brands. On setup it fills a horizontal strip with
 * brand-specific guide steps, shows only the sections that apply to the current device and API
 * level, and may open a system settings flow right away. Each of the four action buttons calls a
 * helper that builds an explicit intent or a package launch intent; several helpers try a list of
 * known settings screens in order and show a short toast when none can be opened. The battery
 * section is refreshed when the exemption request returns with request code 1002.
 */
package com.melvoria.housekeeper.ui.activity.permission;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.utils.BatteryUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

public class PermissionActivity extends BaseActivity {
    private LinearLayout courseLayout;
    private TextView batteryText;
    private TextView hintText;
    private LinearLayout courseStepLayout;
    private LinearLayout batteryLayout;
    private HorizontalScrollView stepScrollView;
    private LinearLayout vivoLayout;
    private LinearLayout miuiLayout;
    private View vivoButton;
    private View miuiButton;
    private View batteryButton;
    private View backgroundButton;

    @Override
    public void bindUI(View rootView) {
        courseLayout = (LinearLayout) findViewById(R.id.ll_permission_course);
        batteryText = (TextView) findViewById(R.id.tv_permission_battery);
        hintText = (TextView) findViewById(R.id.tv_permission_hint);
        courseStepLayout = (LinearLayout) findViewById(R.id.ll_permission_course_step);
        batteryLayout = (LinearLayout) findViewById(R.id.ll_permission_battery);
        stepScrollView = (HorizontalScrollView) findViewById(R.id.course_step_scroll_view);
        miuiLayout = (LinearLayout) findViewById(R.id.ll_permission_miui);
        vivoLayout = (LinearLayout) findViewById(R.id.ll_permission_vivo);
        // batteryButton and batteryText refer to the same view, so making that view non-clickable
        // in updateBatteryState also stops taps on this button.
        batteryButton = findViewById(R.id.tv_permission_battery);
        miuiButton= findViewById(R.id.tv_permission_miui);
        vivoButton= findViewById(R.id.tv_permission_vivo);
        backgroundButton = findViewById(R.id.tv_permission_background);
        batteryButton.setOnClickListener(v -> {
            requestIgnoreBatteryOptimization();
        });
        miuiButton.setOnClickListener(v -> {
            openMiuiHiddenApps();
        });
        vivoButton.setOnClickListener(v -> {
            openVivoSettings();
        });
        backgroundButton.setOnClickListener(v -> {
            openAutoStartSettings();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // Guide and section visibility are set up before any settings page is opened.
        loadGuideSteps();
        updateBatteryState();
        updateMiuiState();
        updateVivoState();
        // If the app is not yet exempt, the exemption request runs, and on API 23+ it goes on to
        // the auto-start flow itself; if already exempt, only Huawei/Honor and Xiaomi devices are
        // sent straight to their auto-start dialog.
        if (!BatteryUtils.isIgnoringBatteryOptimizations(this)) {
            requestIgnoreBatteryOptimization();
        } else {
            if (DeviceRomUtils.isHuaweiOrHonor() || DeviceRomUtils.isXiaomi()) {
                openAutoStartSettings();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the battery exemption request (1002) is handled; the app-details page started with
        // 1003 returns without refreshing anything.
        switch (requestCode) {
            case 1002:
                updateBatteryState();
                break;
        }
    }

    /**
     * Inflates one item per guide step into the horizontal strip, or hides the guide and shows the
     * hint when the provider has no guide for this device or the guide has no steps.
     */
    private void loadGuideSteps() {
        PermissionGuide guide = PermissionGuideProvider.getGuide();
        if (guide != null && guide.getSteps().size() > 0) {
            for (PermissionGuide.GuideStep step : guide.getSteps()) {
                View view = View.inflate(this, R.layout.layout_permission_item, null);
                // Drops the extension so the file name matches a resource name, e.g. "huawei1.png"
                // becomes "huawei1", which is then looked up among mipmap resources by name.
                String imageName = step.getImageName().split("\\.")[0];
                int imageId = getResources().getIdentifier(imageName, "mipmap", getPackageName());
                ((ImageView) view.findViewById(R.id.iv)).setImageResource(imageId);
                ((TextView) view.findViewById(R.id.tv)).setText(step.getText());
                courseStepLayout.addView(view);
            }
        } else {
            courseLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }

        // After one second, scrolls the strip to its right end, so the scroll runs after the newly
        // added step views have had time to be laid out.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stepScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        }, 1000);
    }

    private void updateBatteryState() {
        // Below API 23 the battery section stays hidden. When the package is already exempt, the
        // button becomes a plain, non-clickable label with black text and the enabled caption.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryLayout.setVisibility(View.VISIBLE);
            final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                batteryText.setClickable(false);
                batteryText.setBackground(null);
                batteryText.setTextColor(getColor(R.color.black));
                batteryText.setText("已开启");
            }
        }
    }
    private void updateMiuiState() {
        // The MIUI hidden-apps entry is shown only on MIUI at API 23 or above, the same check
        // openMiuiHiddenApps makes before acting.
        if(DeviceRomUtils.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            miuiLayout.setVisibility(View.VISIBLE);
        }
    }
    private void updateVivoState() {
        if(DeviceRomUtils.isVivo()) {
            vivoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestIgnoreBatteryOptimization() {
        // Returns early if already exempt, so no auto-start flow runs from here in that case
        // either.
        if (BatteryUtils.isIgnoringBatteryOptimizations(this)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Started for result so onActivityResult can refresh the battery section with code
                // 1002.
                startActivityForResult(intent, 1002);
            } catch (Exception e) {
                ToastHelper.showShortText("暂不支持您的手机快速跳转");
                e.printStackTrace();
            }
            // Runs right after the request screen is launched, or after the toast if launching
            // failed, so the auto-start page or dialog opens as well; below API 23 this method
            // does nothing.
            openAutoStartSettings();
        }
    }
    /**
     * Picks one brand handler by the first matching check in this order, so a device matching
     * several checks only gets the earliest; OnePlus and Google share the app-details page, vivo
     * uses the iqoo security app, and any other device gets a toast. Exceptions thrown by any
     * handler end in the same toast.
     */
    private void openAutoStartSettings() {
        try {
            if (DeviceRomUtils.isHuaweiOrHonor()) {
                showHuaweiStartupDialog();
            } else if (DeviceRomUtils.isXiaomi()) {
                showMiuiAutoStartDialog();
            } else if (DeviceRomUtils.isOppo()) {
                openOppoSettings();
            } else if (DeviceRomUtils.isVivo()) {
                openIqooSettings();
            } else if (DeviceRomUtils.isMeizu()) {
                openMeizuSafe();
            } else if (DeviceRomUtils.isOnePlus()) {
                openAppDetailsSettings();
            } else if (DeviceRomUtils.isSamsung()) {
                openSamsungSettings();
            } else if (DeviceRomUtils.isLetv()) {
                openLetvAutoBoot();
            } else if (DeviceRomUtils.isGoogle()) {
                openAppDetailsSettings();
            } else if (DeviceRomUtils.isSmartisan()) {
                openSmartisanSettings();
            } else {
                ToastHelper.showShortText("暂不支持您的手机快速跳转");
            }
        } catch (Exception e) {
            ToastHelper.showShortText("暂不支持您的手机快速跳转");
            e.printStackTrace();
        }
    }

    private void openMiuiHiddenApps() {
        if (DeviceRomUtils.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                // Opens the MIUI power-keeper hidden-apps screen directly, passing the app's
                // package name and label as extras.
                intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                intent.putExtra("package_name", "com.melvoria.housekeeper");
                intent.putExtra("package_label", "旺铺管家");
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShortText("无法跳转设置");
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the system app-details page for this package, started with request code 1003.
     */
    private void openAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 1003);
    }

    private void openSamsungSettings() {
        try {
            // Tries the package ending in _cn first, then the one without the suffix; only an
            // ActivityNotFoundException from the second attempt is caught here.
            launchPackage("com.samsung.android.sm_cn");
        } catch (Exception e) {
            try {
                launchPackage("com.samsung.android.sm");
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                ToastHelper.showShortText("暂不支持您的手机快速跳转");
            }
        }
    }

    private void openMeizuSafe() {
        try {
            launchPackage("com.meizu.safe");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastHelper.showShortText("暂不支持您的手机快速跳转");
        }
    }

    private void openSmartisanSettings() {
        try {
            launchPackage("com.smartisanos.security");
        } catch (ActivityNotFoundException e) {
            ToastHelper.showShortText("暂不支持您的手机快速跳转");
            e.printStackTrace();
        }
    }

    private void openLetvAutoBoot() {
        try {
            startComponent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastHelper.showShortText("暂不支持您的手机快速跳转");
        }
    }

    private void openIqooSettings() {
        try {
            launchPackage("com.iqoo.secure");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastHelper.showShortText("暂不支持您的手机快速跳转");
        }
    }

    private void openOppoSettings() {
        // Tries four package names in turn; each failure falls through to the next, and only an
        // ActivityNotFoundException from the last one shows the toast.
        try {
            launchPackage("com.coloros.phonemanager");
        } catch (Exception e) {

            try {
                launchPackage("com.oppo.safe");
            } catch (Exception e1) {

                try {
                    launchPackage("com.coloros.oppoguardelf");
                } catch (Exception e2) {

                    try {
                        launchPackage("com.coloros.safecenter");
                    } catch (ActivityNotFoundException e3) {
                        e3.printStackTrace();
                        ToastHelper.showShortText("暂不支持您的手机快速跳转");
                    }
                }
            }
        }
    }
    private void openVivoSettings() {
        if(DeviceRomUtils.isVivo()) {
            try {
                // Tries the vivo excessive power manager screen first, then falls back to
                // launching the iqoo security app.
                startComponent("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } catch (Exception e) {

                try {
                    launchPackage("com.iqoo.secure");
                } catch (Exception e1) {
                    ToastHelper.showShortText("暂不支持您的手机快速跳转");
                    e1.printStackTrace();
                    ToastHelper.showShortText("暂不支持您的手机快速跳转");
                }
            }

        }
    }

    /**
     * Uses the package's launcher intent rather than a specific screen, so the target app opens at
     * its own start page.
     */
    private void launchPackage(String pkgName) throws ActivityNotFoundException {
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
        startActivity(intent);
    }

    /**
     * Targets an exact activity by package and class name; startActivity throws
     * ActivityNotFoundException when the device has no such activity.
     */
    public void startComponent(String packageName, String componentName) throws ActivityNotFoundException {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, componentName));
        startActivity(intent);
    }

    /**
     * Shows a warning dialog first; only its OK button tries the three Huawei system-manager
     * screens in order, and a toast follows when the last one is missing.
     */
    private void showHuaweiStartupDialog() {
        MessageDialog.show(this, "非常重要！",
                "请关闭自动管理，必须改成「手动管理」，允许自启动和后台活动，否则无法正常语音播报！",
                "去设置", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try{
                            //华为手机的适配代码
                            //跳转到自启动管理页面
                            startComponent("com.huawei.systemmanager",
                                    ".appcontrol.activity.StartupAppControlActivity");
                        } catch (Exception e) {
                            try {

                                startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");

                            } catch (Exception e1) {
                                try {

                                    startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");

                                } catch (ActivityNotFoundException e2) {
                                    ToastHelper.showShortText("暂不支持您的手机快速跳转");
                                    e2.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Shows the warning dialog; its OK button opens the MIUI security center auto-start list, with
     * a toast if that screen can't be opened.
     */
    private void showMiuiAutoStartDialog() {
        MessageDialog.show(this, "非常重要！",
                "请「勾选旺铺管家」，允许旺铺管家自启动，否则无法正常播报语音！",
                "去设置", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            startComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.showShortText("暂不支持您的手机快速跳转");
                        }
                        return false;
                    }
                });
    }
}
