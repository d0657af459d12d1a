// Stand-in for the jgssp ad SDK (not served): the splash ad. There is no ad network here, so every
// load ends in onAdFailed (no ad) on the main thread, and the app goes on as it does without an ad.
package cn.jiguang.jgssp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.jiguang.jgssp.ad.entity.ADJgExtraParams;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgSplashAdListener;

public class ADJgSplashAd {
    /** The error code of a load that found no ad. */
    public static final int NO_AD = -1;

    private final Activity activity;
    private final ViewGroup container;
    private ADJgExtraParams extraParams;
    private ADJgSplashAdListener listener;

    /** The ad would be rendered into the container. */
    public ADJgSplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setLocalExtraParams(ADJgExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setListener(ADJgSplashAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad of the position: answers "no ad" on the main thread. */
    public void loadAd(String posId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !activity.isFinishing()) {
                listener.onAdFailed(new ADJgError(NO_AD, "no ad for position " + posId));
            }
        });
    }
}
