/*
 * Decides where the app opens and may show a splash ad first. initViews asks the presenter for
 * splash ad data. onBannerLoaded then goes straight to goNext when the resource URL is empty;
 * otherwise it calls checkAgreement, which loads the ad SDK's splash ad only when the
 * isAgreementFirst preference is false. Both ad failure and ad close end in goNext. goNext opens
 * the boss home, the main home or the login screen based on the cached login, then finishes this
 * activity.
 */
package com.melvoria.housekeeper.ui.activity.spalsh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.jiguang.jgssp.ad.ADJgSplashAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.entity.ADJgExtraParams;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgSplashAdListener;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.SplAdEntity;
import com.melvoria.housekeeper.mvp.presenter.SplashPresenter;
import com.melvoria.housekeeper.ui.activity.BossMainActivity;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.AppConfig;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.AppConstants;

public class SplashActivity extends XActivity<SplashPresenter> {

  private int splashTimeout = 5000;

  @Override
  protected boolean shouldSetWindowBackground() {
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes Back and Home presses so the splash screen cannot be left while it decides where to
    // go.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * 初始化沉浸式状态栏
   */
  public void initStatusBar() {
    // Lays content under a transparent status bar; dark status-bar text is applied only if
    // isStatusBarDark is overridden to return true.
    ImmersionBar imb = ImmersionBar.with(this)
        .fitsSystemWindows(false)
        .transparentStatusBar();
    if (isStatusBarDark()) {
      imb.statusBarDarkFont(true, 0.2f);
    }
    imb.init();
  }

  /**
   * 是否设置状态栏深色 默认 FALSE
   */
  public boolean isStatusBarDark() {
    return false;
  }

  /**
   * isAgreementFirst 为 true 时直接进入下一页，否则加载开屏广告
   */
  public void checkAgreement() {
    // Defaults to true when the flag was never stored, so the ad is skipped and navigation happens
    // at once.
    boolean isAgreementFirst = (boolean) SpUtils.get("isAgreementFirst", true);
    if (!isAgreementFirst) {
      loadAd();
    } else {
      goNext();
    }
  }

  @Override
  public SplashPresenter createPresenter() {
    return new SplashPresenter();
  }

  /**
   * Leaves the splash immediately, in the same way as goNext.
   */
  public void skip() {
    goNext();
  }

  //广告加载
  private void loadAd() {
    FrameLayout adContainer = findViewById(R.id.adsFl);
    // The ad is drawn into the adsFl container of the splash layout.
    ADJgSplashAd adJgSplashAd = new ADJgSplashAd(SplashActivity.this, adContainer);
    ADJgExtraParams adJgExtraParams = new ADJgExtraParams.Builder()
        .setAdShakeDisable(true)
        .build();
    adJgSplashAd.setLocalExtraParams(adJgExtraParams);


    adJgSplashAd.setListener(new ADJgSplashAdListener() {
      // 开屏广告领取成功
      @Override
      public void onAdReceive(ADJgAdInfo adJgAdInfo) {
        LogUtils.d("广告初始化,onAdReceive");


      }

      // 开屏广告加载失败
      @Override
      public void onAdFailed(ADJgError adJgError) {
        LogUtils.d("广告初始化,onAdFailed");
        // Only failure and close move on; skip, click, expose and tick just log, so leaving after
        // a skip depends on onAdClose being called.
        goNext();
        LogUtils.d("广告初始化,加载失败," + adJgError.toString());

      }

      // 开屏广告展示
      @Override
      public void onAdExpose(ADJgAdInfo adJgAdInfo) {
        LogUtils.d("广告初始化,onAdExpose");


      }

      // 开屏广告消失
      @Override
      public void onAdClose(ADJgAdInfo adJgAdInfo) {
        LogUtils.d("广告初始化,onAdClose");
        goNext();

      }

      // 开屏广告点击
      @Override
      public void onAdClick(ADJgAdInfo adJgAdInfo) {
        LogUtils.d("广告初始化,onAdClick");


      }

      // 开屏广告奖励
      @Override
      public void onReward(ADJgAdInfo adJgAdInfo) {
        LogUtils.d("广告初始化,onReward");


      }

      // 开屏广告跳过
      @Override
      public void onAdSkip(ADJgAdInfo adJgAdInfo) {
        LogUtils.d("广告初始化,onAdSkip");


      }

      // 倒计时回调
      @Override
      public void onADTick(long l) {
        LogUtils.d("广告初始化,onADTick");

      }
    });
    LogUtils.d("广告初始化,加载中");
    // Loading starts only after the listener is set, so callbacks are not missed.
    adJgSplashAd.loadAd(AppConfig.getClientSecret());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_spalsh;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    getPresenter().loadSplashAd();
  }

  public void onBannerLoaded(SplAdEntity.DataBean data) {
    // An empty resource URL leads straight to navigation, with no ad load.
    if (!TextUtils.isEmpty(data.getResourceUrl())) {
      checkAgreement();
    } else {
      goNext();
    }
  }


  public void goNext() {
    boolean isFirst = (Boolean) SpUtils.get("isFirst", true);
    // The stored login object decides the route; null means there is no saved session, which leads
    // to login.
    LoginEntity.DataBean loginDataBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);

    if (loginDataBean != null) {

      // User type "4" opens BossMainActivity; any other value, including null, opens MainActivity.
      if("4".equals(loginDataBean.getUserType())){
        ActivityNavigator.startActivity(this, BossMainActivity.class);
      }else{
        ActivityNavigator.startActivity(this, MainActivity.class);
      }

    } else {
      ActivityNavigator.startActivity(this, LoginActivity.class);
    }
    // Finishing removes the splash from the back stack, so Back on the next screen does not return
    // here.
    finish();
  }
}
