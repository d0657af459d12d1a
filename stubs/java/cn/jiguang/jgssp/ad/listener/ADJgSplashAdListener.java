// Stand-in for the jgssp ad SDK (not served): the callbacks of a splash ad.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;

public interface ADJgSplashAdListener {
    void onAdReceive(ADJgAdInfo adInfo);

    void onAdFailed(ADJgError error);

    void onAdExpose(ADJgAdInfo adInfo);

    void onAdClose(ADJgAdInfo adInfo);

    void onAdClick(ADJgAdInfo adInfo);

    void onReward(ADJgAdInfo adInfo);

    void onAdSkip(ADJgAdInfo adInfo);

    void onADTick(long millisUntilFinished);
}
