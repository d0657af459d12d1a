/*
 * Supplies the shared lifecycle for screens built on AppCompatActivity. onCreate inflates the
 * subclass layout, calls bindUI, wires the optional action_bar view, applies a transparent status
 * bar and registers with EventBus when asked. It then runs initView and initListener before
 * styling the title bar and window background. Subclasses steer this through the hooks
 * needEventBus, isDarkTitleBar and shouldSetWindowBackground. The class also implements the
 * MvpView loading and message callbacks with TipDialog and a toast, keeps the font scale at its
 * default, and offers helpers to open a URL or this app's settings page.
 */
package com.melvoria.housekeeper.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.utils.StatusBarUtils;
import cn.taldalix.utils.ResourceUtils;

import com.kongzue.dialog.v3.TipDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import per.goweii.actionbarex.common.ActionBarCommon;
import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {
    /**
     * Set to this in onCreate. openAppSettings and the permission dialogs read it, so it is null
     * until onCreate has run.
     */
    public AppCompatActivity activity;

    /**
     * 通用标题栏
     */
    protected ActionBarCommon actionBar;

    @Override
    public void hideLoading() {
        TipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // One fixed message text is never toasted. Every other message, null included, is passed
        // to ToastHelper.
        if (!TextUtils.equals(message, "\u83b7\u53d6\u5931\u8d25")) {
            ToastHelper.showShort(message);
        }
    }

    @Override
    public void showEmpty() {
        // An empty result only closes any open loading dialog; no empty view is shown here.
        TipDialog.dismiss();
    }

    @Override
    public Resources getResources() {
        // Whenever fontScale differs from 1, the whole configuration is replaced by defaults,
        // which puts fontScale back to 1. For example, a system scale of 1.3 is reset to 1 on the
        // next call, so text keeps its standard size.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale before the
        // framework handles the change.
        if (newConfig.fontScale != 1) { //非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView and the subclass hooks, so those can already rely on the
        // activity field.
        activity = this;
        setContentView(getLayoutId());
        // bindUI gets the decor view after the layout is set and before initView; the base version
        // does nothing.
        bindUI(this.getWindow().getDecorView());
        // 兼容使用ActionBarCommon作为标题栏的界面
        actionBar = findViewById(R.id.action_bar);
        // Layouts without an action_bar view skip this; a click on the back icon finishes the
        // activity.
        if (actionBar != null) {
            actionBar.setOnLeftIconClickListener(view -> finish());
        }

        //设置透明状态栏
        StatusBarUtils.applyStatusBarColor(this, true, android.R.color.transparent);

        //判断是否需要 完成注册EventBus
        if (needEventBus()) {
            // Registration depends on needEventBus, and onDestroy asks the same method before
            // unregistering, so its answer must not change during the activity's life.
            EventBus.getDefault().register(this);
        }
        // initView and initListener run after the layout and action bar are in place, so they can
        // look up views. The title bar is styled after them.
        initView();
        initListener();
        // 设置标题栏样式
        setTitleBarStyle(isDarkTitleBar());
        
        // 设置窗口背景色
        if (shouldSetWindowBackground()) {
            // Runs last, after the subclass hooks, and paints the decor view with the shared
            // window colour.
            setWindowBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when needEventBus is true, mirroring onCreate.
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        //取消适配
        DensityUtils.restoreDensity(this);
    }

    /**
     * 是否需要 完成EventBus
     */
    protected boolean needEventBus() {
        return false;
    }

    /**
     * 是否应该设置窗口背景色
     * <p>
     * 子类可以重写这个方法来控制是否设置统一背景色
     * 默认返回true，表示设置统一背景色
     *
     * @return true 设置统一背景色，false 不设置
     */
    protected boolean shouldSetWindowBackground() {
        return true;
    }

    /**
     * 是否使用深色标题栏
     * <p>
     * 子类可以重写这个方法来切换标题栏样式
     * 默认返回false，表示使用默认样式（白色背景，深色文字）
     * 返回true表示使用深色标题栏（蓝色背景，白色文字）
     *
     * @return true 使用深色标题栏，false 使用默认标题栏
     */
    protected boolean isDarkTitleBar() {
        return false;
    }


    /**
     * Starts a view intent only when some activity can handle it. A URL that nothing can open is
     * ignored without notice. Any exception from parsing or launching is printed, not thrown.
     */
    public void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (it.resolveActivity(getPackageManager()) != null) {
                startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // Shows a loading dialog with a fixed message. It stays open until hideLoading or
        // showEmpty dismisses it.
        TipDialog.build(this)
                .setMessage("\u8bf7\u7a0d\u7b49")
                .setCustomDialogStyleId(R.style.DialogTheme)
                .showNoAutoDismiss();
    }


    /**
     * Empty hook called from onCreate with the decor view, after setContentView and before
     * initView.
     */
    public void bindUI(View rootView) {

    }
    /**
     * 设置标题栏样式为统一样式
     * 默认白色背景，深色文字（black），黑色返回按钮（icon_back_black）
     */
    protected void setTitleBarStyle(boolean isDark) {
        ResourceUtils.getResourceId(this, "id", "action_bar");
        // 默认使用黑色返回按钮
        int backIconId = ResourceUtils.getResourceId(this, "mipmap", "icon_back_black");
        // 默认白色背景
        int backgroundId = ResourceUtils.getResourceId(this, "color", "white");
        // 默认深色文字
        int titleColorId = ResourceUtils.getResourceId(this, "color", "black");
        // When isDark is true, all three resource ids are replaced: icon_back_white,
        // color_blue_deep2 and white.
        if (isDark) {
            // 使用深色标题栏
            backIconId = ResourceUtils.getResourceId(this, "mipmap", "icon_back_white");
            backgroundId = ResourceUtils.getResourceId(this, "color", "color_blue_deep2");
            titleColorId = ResourceUtils.getResourceId(this, "color", "white");
        }
        // 设置状态栏
        StatusBarUtils.applyStatusBarColor(this, !isDark, android.R.color.transparent);

        // 设置标题栏样式
        if (actionBar != null) {
            // Styling is applied only when an action_bar view was found. The status bar call above
            // passes !isDark, the opposite of this flag.
            actionBar.getTitleTextView().setTextColor(getResources().getColor(titleColorId));
            actionBar.setBackgroundResource(backgroundId);
            actionBar.getLeftIconView().setImageResource(backIconId);
            // The left icon is forced visible, and its click listener is replaced with one that
            // finishes the activity.
            actionBar.getLeftIconView().setVisibility(View.VISIBLE);
            actionBar.setOnLeftIconClickListener(new OnActionBarChildClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置窗口背景色为统一的背景色
     */
    protected void setWindowBackground() {
        getWindow().getDecorView().setBackgroundResource(R.color.window_bg_color);
    }


    /**
     * Layout resource inflated by onCreate; it must be a valid layout id.
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * Opens this app's details page in system settings. It uses the activity field, so it may only
     * be called after onCreate.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
