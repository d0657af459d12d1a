/*
 * Hosts a splash ad. A container view from the shared factory holds one AdItemView per material
 * key, and this view mounts the item for the relevant key into that container. showAd mounts the
 * first key once; renderAd mounts the key from getNextKey, and refreshAd remounts the current key.
 * Both of those set the close button position and reset the item first, while showAd does not.
 * Failures are turned into coded errors passed to the ad's onAdFailed. The remaining methods
 * answer the base class and container interfaces: countdown and SM display time, click and skip
 * status, hot view lookup, and lifecycle callbacks forwarded to the container.
 */
package com.dalnerio.biz.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalnerio.ad.SplashAd;
import com.dalnerio.ad.bean.SplashAdInfo;
import com.dalnerio.ad.error.DalneRioError;
import com.dalnerio.core.ad.view.splash.AdItemView;
import com.dalnerio.core.ad.view.splash.base.BaseSplashView;
import com.dalnerio.core.bean.AdConfigItem;
import com.dalnerio.core.bean.FeedbackInfo;
import com.dalnerio.core.manager.AdViewFactory;
import com.dalnerio.core.manager.RemoteConfig;
import com.dalnerio.biz.listener.IAdSContainer;
import com.dalnerio.biz.listener.IViewLifecycleCallbacks;
import com.dalnerio.biz.listener.RenderListener;
import com.dalnerio.biz.utils.AdViewUtils;

import java.util.HashMap;

/**
 * 开屏广告 view
 *
 */
public class SplashAdView extends BaseSplashView implements RenderListener, IAdSContainer {
    private boolean renderFlag = false;
    private View adView;

    public SplashAdView(@NonNull SplashAd ad, @NonNull SplashAdInfo splashAdInfo) {
        super(ad, splashAdInfo);
        // Registers this view as the render listener, whose onMaterialRenderFailed maps to error
        // -3015.
        adInfo.setRenderListener(this);

        String viewUid = splashAdInfo.getKey();
        String posId = ad.getPosId();
        boolean isMaster = false;
        // Without ad data, the container is created as non-master with an empty request id.
        String reqUid = "";
        if (splashAdInfo.getAdData() != null) {
            isMaster = splashAdInfo.getAdData().isMaster();
            reqUid = splashAdInfo.getAdData().getReqUid();
        }
        adView = AdViewFactory.getInstance().createAdView(posId, viewUid, "splash", 0, this, isMaster, reqUid,  null);
        addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // One AdItemView is built per key of the ad data map, each from that key's entry cast to
        // FeedbackInfo.
        adViewMap = new HashMap<>();
        for (String key : splashAdInfo.getAdDataMap().keySet()) {
            AdItemView adView = new AdItemView(ad, splashAdInfo, (FeedbackInfo) splashAdInfo.getAdDataMap().get(key), this);
            adViewMap.put(key, adView);
        }
    }

    @Override
    protected void renderAd(boolean showImageFailed) {
        try {
            // When no item exists for this key, the error code depends on showImageFailed: -3014
            // for a failed image, otherwise -3015.
            String key = adInfo.getNextKey();
            //　获取需要展示的物料，然后挂载
            if (adViewMap != null && adViewMap.containsKey(key)) {
                // When the container is not a ViewGroup, nothing is mounted and no error is
                // reported.
                if (adView instanceof ViewGroup) {
                    AdItemView adView = adViewMap.get(key);
                    adView.setClosePosition(getCloseBtnPosition());
                    adView.reset();
                    AdViewUtils.addToContainer((ViewGroup) this.adView, adView);
                    adView.refreshState();
                }
            } else {
                if (showImageFailed) {
                    reportError(-3014, "图片渲染失败");
                } else {
                    reportError(-3015, "广告物料渲染异常");
                }
            }
        } catch (Exception e) {
            // Any exception while mounting becomes error -3016.
            reportError(-3016, "广告渲染时发生未知异常");
        }
    }

    @Override
    public void showAd() {
        adInfo.resetKeyPosition();
        // Only the first call mounts anything; every later call reports -3016 instead.
        if (renderFlag) {
            reportError(-3016, "广告渲染时发生未知异常");
        } else {
            //第一次显示广告
            renderFlag = true;
            try {
                if (adView instanceof ViewGroup) {
                    // Mounts the item for the first key in the key list without setting the close
                    // position or resetting it, unlike renderAd and refreshAd.
                    AdItemView adView = adViewMap.get(((SplashAdInfo) this.adInfo).getKeys().get(0));
                    AdViewUtils.addToContainer((ViewGroup) this.adView, adView);
                }
            } catch (Exception e) {
                reportError(-3016, "广告渲染时发生未知异常");
            }
        }
    }

    @Override
    public void release() {
        super.release();
        AdViewUtils.detachViews(new View[]{this});
        removeAllViews();
        cancelPendingTasks();
    }

    @Override
    public long getCountDownTime() {
        if (ad == null) {
            return 0;
        }
        return ((SplashAd) ad).getCountDownTime();
    }

    @Override
    public View getCurrentHotView() {
        if (adViewMap != null && adViewMap.containsKey(adInfo.getKey())) {
            // Returns the hot view of the item for the current key, or null when that key has no
            // item.
            return adViewMap.get(adInfo.getKey()).getHotView();
        }
        return null;
    }

    @Override
    public View getHotClickArea() {
        View hotView = getCurrentHotView();
        if (hotView == null) {
            return null;
        }
        // Only a hot view that implements ClickAreaProvider yields a click area; any other view,
        // or a null area, gives null.
        if (hotView instanceof ClickAreaProvider) {
            View clickArea = ((ClickAreaProvider) hotView).getClickArea();
            return clickArea != null ? clickArea : null;
        } else {
            return null;
        }
    }

    /**
     * 获得开屏广告SM展示时间 实际展示时间受开屏倒计时限制
     */
    @Override
    public long getSmRemainTime() {
        if (ad == null || adInfo == null || ((SplashAdInfo) adInfo).getAdData() == null) {
            return 0;
        }
        long smRemainTime = adInfo.getAdData().getSmShowTime();
        // Any SM time not below the countdown returns 0. With a 5000 ms countdown, an SM time of
        // 6000 gives 0, and 0 or less becomes 2500. If the remote config for this position also
        // says 2500, the result becomes 2700, which is under 5000 and is returned. With a 2600 ms
        // countdown, that same 2700 would return 0.
        if (smRemainTime >= getCountDownTime()) {
            return 0;
        }
        if (smRemainTime <= 0) {
            smRemainTime = 2500L;
        }
        String posId = ad.getPosId();
        AdConfigItem reqInfo = RemoteConfig.getInstance().getAdConfig(posId);
        if (reqInfo != null && smRemainTime == reqInfo.getSmShowTime()) {
            smRemainTime += 200;
            if (smRemainTime >= getCountDownTime()) {
                return 0;
            }
        }
        return smRemainTime;
    }

    @Override
    protected void dispatchActivityPaused() {
        if (adView instanceof IViewLifecycleCallbacks) {
            ((IViewLifecycleCallbacks) adView).onActivityPaused();
        }
    }

    @Override
    public boolean isAdClick() {
        // A missing ad info or status counts as clicked.
        if (adInfo == null || ((SplashAdInfo) adInfo).getAdInfoStatus() == null) {
            return true;
        }
        return adInfo.getAdInfoStatus().isClicked();
    }

    @Override
    public boolean isAdSkipOrClose() {
        // Likewise, a missing ad info or status counts as skipped or closed.
        if (adInfo == null || ((SplashAdInfo) adInfo).getAdInfoStatus() == null) {
            return true;
        }
        return adInfo.getAdInfoStatus().isSkipOrClosed();
    }

    @Override
    protected void onAdExposed() {
        // Pending tasks are cancelled before the ad is told about the exposure.
        cancelPendingTasks();
        if (ad != null) {
            ((SplashAd) ad).onAdExpose(adInfo, this);
            ad.materialSkip(adInfo);
        }
    }

    @Override
    protected void dispatchViewRefreshed() {
        if (adView instanceof IViewLifecycleCallbacks) {
            ((IViewLifecycleCallbacks) adView).onViewRefreshed();
        }
    }

    @Override
    public void onActivityResumed() {
        super.onActivityResumed();
        cancelPendingTasks();
    }


    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        // The current item refreshes its state before cleanUp runs.
        if (adViewMap != null && adViewMap.containsKey(adInfo.getKey())) {
            AdItemView adItemView = adViewMap.get(adInfo.getKey());
            adItemView.refreshState();
        }
        cleanUp();
    }

    /**
     * Unlike renderAd, this remounts the item for the current key rather than the one from
     * getNextKey, and does not call refreshState afterwards.
     */
    public void refreshAd() {
        if (adViewMap != null && adViewMap.containsKey(adInfo.getKey())) {
            AdItemView adView = adViewMap.get(adInfo.getKey());
            adView.setClosePosition(getCloseBtnPosition());
            adView.reset();
            if (this.adView instanceof ViewGroup) {
                AdViewUtils.addToContainer((ViewGroup) this.adView, adView);
            }
        }
    }

    /**
     * Wraps the code and message in a DalneRioError and passes it to the ad's failure callback;
     * with no ad it does nothing.
     */
    public void reportError(int code, String msg) {
        if (ad != null) {
            ((SplashAd) ad).onAdFailed(new DalneRioError(code, msg));
        }
    }

    @Override
    public void onMaterialRenderFailed() {
        // Material render failures share code -3015 with the missing-item case in renderAd.
        reportError(-3015, "广告物料渲染异常");
    }
}
