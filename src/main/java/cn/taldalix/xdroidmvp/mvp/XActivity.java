/*
 * Base activity that connects a presenter, a layout, a themed action bar, dialogs and network
 * error handling. getPresenter creates the presenter through createPresenter and attaches this
 * view whenever it is detached; onDestroy detaches it and drops both the presenter and the
 * delegate. Pause, resume and destroy are forwarded to an ActivityDelegate made from the activity
 * field, which onCreate sets. handleNetError maps a NetError type to a toast and, for some types,
 * to stored-state changes or a new screen. getResources and onConfigurationChanged keep the font
 * scale at its default.
 */
package cn.taldalix.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.utils.ResourceUtils;
import cn.taldalix.utils.StatusBarUtils;
import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.net.NetError;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.taldalix.mvp.R;

import config.PermissionConfig;
import per.goweii.actionbarex.common.ActionBarCommon;
import per.goweii.actionbarex.common.OnActionBarChildClickListener;

/**
 * 继承RxActivity的MvpActivity封装类
 */
public abstract class XActivity<P extends MvpPresenter> extends RxAppCompatActivity implements MvpView<P> {
    /**
     * Set in onCreate; getActivityDelegate and openAppSettings read it, so calls to them before
     * onCreate see null.
     */
    public AppCompatActivity activity;

    private P presenter;

    private RxPermissions rxPermissions;

    private ActivityDelegate activityDelegate;

    protected ActionBarCommon actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before the layout is set. bindUI, initData, the
        // action bar and the window background run only when getLayoutId() is positive, while
        // initViews always runs.
        super.onCreate(savedInstanceState);
        activity = this;
        getPresenter();
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            bindUI(getWindow().getDecorView());
            initData();
            initActionBar(isDarkActionBar());
            if (shouldSetWindowBackground()) {
                setWindowBackground();
            }

        }
        initViews(savedInstanceState);
    }

    /**
     * Ends a request's stream when this screen is destroyed.
     */
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void bindUI(View rootView) {

    }

    public void showWaitDialog() {
        WaitDialog.show(this, "加载中...").setCustomDialogStyleId(R.style.DialogTheme);
    }

    public void hideLoading() {
        TipDialog.dismiss();
    }

    /**
     * Messages equal to "获取失败" are not shown; a null message becomes the text "null" through the
     * string concatenation.
     */
    public void showMessage(String message) {
        if (!TextUtils.equals(message, "获取失败"))
            ToastUtils.showShort("" + message);
    }

    @Override
    public void initData() {

    }

    public void dismissTipDialog() {
        TipDialog.dismiss();
    }

    public void showEmpty() {
        TipDialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() > 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    /**
     * A null error does nothing; types 0, 1 and 5 show fixed messages, type 3 is ignored, and
     * types 2 and 6 open other screens.
     */
    public void handleNetError(NetError netError) {
        if (netError != null)
            switch (netError.getType()) {
                case 0:
                    ToastUtils.showShort("数据解析异常");
                    break;
                case 1:
                    ToastUtils.showShort("网络无连接");
                    break;
                case 2:
                    ToastUtils.showShort("您的账号被他人登录");
                    // Clears the stored login and session values before the login screen is
                    // opened, so the next screen starts logged out.
                    SPUtils.getInstance().put("login_info", "");
                    SPUtils.getInstance().put("server_info_key", "");
                    SPUtils.getInstance().put("wordkKey", "");
                    SPUtils.getInstance().put("time_out", false);
                    SPUtils.getInstance().put("other_login", false);

                    try {
                        // The login screen is looked up by class name at run time; if it is
                        // absent, only a debug log is written, and the values are still cleared.
                        Class<? extends Activity> cls = Class.forName("com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity").asSubclass(Activity.class);
                        ActivityUtils.startActivity(cls);
                        // Finishing every other activity leaves the login screen as the only one
                        // open.
                        ActivityUtils.finishOtherActivities(cls);
                    } catch (ClassNotFoundException e) {
                        AppLogger.d(e.getMessage());
                    }

                    break;
                case 3:
                    break;
                case 4:
                    // Type 4 shows the server's own message, and only when it is not empty.
                    if (!TextUtils.isEmpty(netError.getMessage())) {
                        ToastUtils.showShort(netError.getMessage());
                    }
                    break;
                case 5:
                    ToastUtils.showShort("系统繁忙，请稍后再试");
                    AppLogger.d(netError.getMessage());
                    break;
                case 6:

                    try {
                        Class<? extends Activity> cls = Class.forName("com.taldalix.taldalix_agent.activity.home.GlobalDialogActivity").asSubclass(Activity.class);
                        ActivityUtils.startActivity(cls);
                    } catch (ClassNotFoundException e) {
                        AppLogger.d(e.getMessage());
                    }
                    break;

                default:
                    // Unknown types show the generic busy message, but only when the error has a
                    // non-empty message.
                    if (!TextUtils.isEmpty(netError.getMessage())) {
                        ToastUtils.showShort("系统繁忙，请稍后再试");
                    }
                    break;
            }


    }


    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // Example: with a system font scale of 1.3, the configuration is reset to defaults, so
        // text renders at scale 1.0 in this activity.
        if (resources.getConfiguration().fontScale != 1) {
            //非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources so the font-scale reset is applied again after a configuration
        // change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the field is cleared, so it keeps no reference to the
        // destroyed view.
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
        getActivityDelegate().destroy();
        presenter = null;
        activityDelegate = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        getActivityDelegate().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getActivityDelegate().resume();
    }

    protected boolean shouldSetWindowBackground() {
        return true;
    }

    protected P getPresenter() {
        if (presenter == null) {
            // Unchecked cast of createPresenter's result; if it returns null, every later call
            // tries creation again and returns null.
            presenter = (P) createPresenter();
        }
        // Attaches again on every call while the presenter is detached, so calling getPresenter
        // more than once does not attach it twice.
        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }

    protected RxPermissions getRxPermissions() {
        // A new RxPermissions instance is built on each call, with logging taken from
        // PermissionConfig.
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(PermissionConfig.LOGGING);
        return rxPermissions;
    }

    protected ActivityDelegate getActivityDelegate() {
        if (activityDelegate == null) {
            // Built once from the activity field and reused until onDestroy sets it back to null.
            activityDelegate = ActivityDelegateFactory.create(activity);
        }
        return activityDelegate;
    }

    public void showLoading() {
        TipDialog.build(this)
                .setMessage("请稍等")
                .setCustomDialogStyleId(R.style.DialogTheme)
                .showNoAutoDismiss();
    }

    protected boolean isDarkActionBar() {
        return false;
    }

    public void openUrl(String url) {

        try {
            Uri uri = Uri.parse(url); //指定网址
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);           //指定Action
            // Starts the intent only when some app can handle the URI; any exception from parsing
            // or starting is caught and its stack trace printed.
            if (intent.resolveActivity(getPackageManager()) != null) {  //验证是否该Activity
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initActionBar(boolean isDark) {
        // Resources are looked up by name at run time, so the app module has to define the
        // action_bar id, the back icons and the colors.
        int action_bar_id = ResourceUtils.getResourceId(this, "id", "action_bar");
        int drawableId = ResourceUtils.getResourceId(this, "mipmap", "icon_back_black");
        int backgroundColor = ResourceUtils.getResourceId(this, "color", "white");
        int titleTextColor = ResourceUtils.getResourceId(this, "color", "black");

        if (isDark) {
            drawableId = ResourceUtils.getResourceId(this, "mipmap", "icon_back_white");
            backgroundColor = ResourceUtils.getResourceId(this, "color", "color_blue_deep2");
            titleTextColor = ResourceUtils.getResourceId(this, "color", "white");
        }
        // The second argument is !isDark, so a dark action bar gets the opposite status bar
        // setting from a light one; the status bar is styled even when no action bar view is
        // found.
        StatusBarUtils.applyStatusBarColor(this, !isDark, android.R.color.transparent);
        actionBar = findViewById(action_bar_id);

        if (actionBar != null) {
            actionBar.getTitleTextView().setTextColor(getResources().getColor(titleTextColor));
            actionBar.getRightTextView().setTextColor(getResources().getColor(titleTextColor));
            actionBar.setBackgroundResource(backgroundColor);
            actionBar.getLeftIconView().setImageResource(drawableId);
            actionBar.getLeftIconView().setVisibility(View.VISIBLE);
            // The left icon closes this activity.
            actionBar.setOnLeftIconClickListener(new OnActionBarChildClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setWindowBackground() {
        getWindow().getDecorView().setBackgroundResource(R.color.window_bg_color);
    }

    public void showWaitDialogMessage(String message) {
        WaitDialog.show(this, message).setCustomDialogStyleId(R.style.DialogTheme);
    }

    public void showCancelableWaitDialog(boolean cancelable) {
        WaitDialog.show(this, "加载中...").setCustomDialogStyleId(R.style.DialogTheme).setCancelable(cancelable);
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this package's application details page in system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
