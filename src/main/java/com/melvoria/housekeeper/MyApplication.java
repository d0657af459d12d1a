/*
 * Sets up process-wide services for the Android application. A static initializer registers
 * default SmartRefreshLayout header and footer factories. onCreate installs a crash handler in
 * non-debug builds. Only when the process name equals the application id does it then configure
 * dialog styling, store the instance and application context statically, set up utilities, logging
 * and the TTS speaker, and apply the ad SDK and data-collection rules tied to the stored agreement
 * flag. The memory callbacks pass trim and low-memory events on to Glide's cache.
 */
package com.melvoria.housekeeper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.config.ADJgInitConfig;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.melvoria.housekeeper.utils.AppConfig;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.baidutts.SystemTtsSpeaker;

import app.config.AppConstants;
import app.crash.CrashHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

public class MyApplication extends Application {
    /**
     * Holds the application context rather than an Activity. It is assigned only in the
     * main-process branch of onCreate, so it stays null in any other process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called when a layout needs its default header. Each call first applies a transparent
            // background and the text_des_color accent to that layout, then builds a new
            // ClassicsHeader.
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.transparent, R.color.text_des_color);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // setDrawableSize returns the footer itself, so the configured instance is
                // returned directly.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

    }
    /**
     * Assigned together with appContext in the main-process branch of onCreate. getInstance
     * returns null before that point and in any other process.
     */
    private static MyApplication instance;

    /**
     * On API 28 and above, this fetches the current ActivityThread through reflection and sets its
     * mHiddenApiWarningShown field to true. Any reflection failure is caught and printed, so
     * startup continues either way.
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> cls = Class
                        .forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod(
                        "currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);

                Field mHiddenApiWarningShown = cls
                        .getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context cxt) {
        // Compares this process's pid with the app's running processes. It returns null when no
        // entry matches, and the main-process check in onCreate then fails.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps){
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    private void initAdSdk() {
        // A fresh install has no isAgreementFirst value, so the default true causes an early
        // return. The ad SDK is initialized only after that key has been stored as false.
        boolean b= (boolean) SpUtils.get("isAgreementFirst",true);
        LogUtils.d("广告初始化"+b);
        if (b){
            return;
        }
        // The client id from AppConfig serves as the ad SDK app id, with SDK debug output turned
        // off.
        ADJgSdk.getInstance()
                .init(this,new ADJgInitConfig
                        .Builder()
                        .appId(AppConfig.getClientId())
                        .debug(false)
                        .build());
    }

    public static Context getContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so that classes held in secondary dex files can be loaded on
        // platforms without native multidex.
        MultiDex.install(this);
    }

    /**
     * 初始化极光 分享
     */
    public  void initPushAndShare(){
        JPushInterface.setDebugMode(true);

        JPushInterface.init(this);
        // Uses appContext, which is set only in onCreate's main-process branch, so this method
        // relies on that branch having run first.
        JCollectionAuth.setAuth(appContext,true);

        /**
         * 极光通知栏样式
         */
        CustomPushNotificationBuilder builder=new CustomPushNotificationBuilder(this,
                R.layout.customer_notitfication_layout,
                R.id.icon,
                R.id.title,
                R.id.text);
        // The same round launcher icon is used for the status bar and for the icon inside the
        // custom notification layout.
        builder.statusBarDrawable= R.mipmap.ic_launcher_raund;
        builder.layoutIconDrawable=R.mipmap.ic_launcher_raund;
        JPushInterface.setDefaultPushNotificationBuilder(builder);

        /**
         * 分享
         */
        JShareInterface.setDebugMode(true);
        PlatformConfig platformConfig=new PlatformConfig();
        //仅仅微信分享
        platformConfig.setWechat("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        // Share is initialized with WeChat as the only configured platform.
        JShareInterface.init(this,platformConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // In debug builds crashes are not routed through CrashHandler.
        if (!AppUtils.isAppDebug()) {
            CrashHandler.getInstance().init(this);
        }
        //判断是主进程
        String processName = getProcessName(this);
        LogUtils.d("processName ========" + processName);
        // Returns false for any other process name and when getProcessName returns null, so all
        // setup below is skipped in those cases.
        if (TextUtils.equals(processName, "com.melvoria.housekeeper")) {
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.theme = DialogSettings.THEME.LIGHT;
            TextInfo txtInfo = new TextInfo();
            txtInfo.setFontColor(getResources().getColor(R.color.text_des_color));
            DialogSettings.buttonTextInfo = txtInfo;
            TextInfo konfirmInfo = new TextInfo();
            konfirmInfo.setFontColor(getResources().getColor(R.color.mainColor));
            DialogSettings.buttonPositiveTextInfo = konfirmInfo;
            DialogSettings.cancelableTipDialog = true;//点空白处是否允许弹窗消失
            // instance and appContext are assigned before the SDK setup below, so code reached
            // from those calls can already use getInstance and getContext.
            instance = this;
            appContext = getApplicationContext();
            AutoSizeConfig.getInstance().setCustomFragment(true); //Fragment自定义适配
            // Records the current version name on every main-process start.
            SpUtils.put("appversion", AppUtils.getAppVersionName());
            Utils.init(this);

            // Centers toasts on screen with zero x and y offsets.
            ToastHelper.showWithGravity(Gravity.CENTER,0,0);
            AppConstants.initServerUrls();
            disableHiddenApiWarning();

            LogUtils.getConfig().setGlobalTag("x_log");
            LogUtils.getConfig().setLog2FileSwitch(true);
            LogUtils.i("app open");
            // LogHelper is switched off separately, while LogUtils keeps logging to file under the
            // tag x_log.
            LogHelper.setEnabled(false);
            SystemTtsSpeaker.getInstance(this);
            // Example: on first launch isAgreementFirst is absent and reads as true, so ad init is
            // skipped and the collection authorization below is set to false.
            initAdSdk();
            // While the agreement flag is still true, including when the key is absent,
            // data-collection authorization is explicitly set to false.
            if(SPUtils.getInstance().getBoolean("isAgreementFirst", true)){
                JCollectionAuth.setAuth(appContext,false);
            }
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's whole in-memory cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stores time_out as false when the application is terminated.
        SpUtils.put("time_out",false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // clearMemory runs only at the UI-hidden level. trimMemory(level) runs for every trim level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }


}
