/*
 * Opens another app through a deep link URI and reports whether it opened.
 * startOpenDeepLinkActivity launches this activity with the URI as an extra; onCreate starts the
 * target for a result, and onActivityResult decides the outcome. The outcome is delivered through
 * OpenDeepLinkUtil.notifyJumpDeepLinkRes only while this activity is in the foreground, so if it
 * is paused the report waits for onResume; the activity finishes after reporting.
 */
package cn.brasavik.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import cn.brasavik.sdk.core.utils.ClickHandler;
import cn.brasavik.sdk.core.utils.LogUtil;
import cn.brasavik.sdk.core.utils.OpenDeepLinkUtil;
import cn.brasavik.sdk.core.utils.PackConfigUtil;
import cn.brasavik.sdk.core.utils.SdkHandler;

public class HROpenDeepLinkActivity extends Activity {
    private static final String TAG = HROpenDeepLinkActivity.class.getSimpleName();

    public static final String KEY_DEEP_LINK = "deep_link";
    /**
     * Null until the outcome is known; notifyJumpDeepLinkRes does nothing while it is null.
     */
    private Boolean openDeepLinkRes;
    /**
     * Set in onPause and cleared in onResume; true means another activity covers this one.
     */
    private boolean isBackground = false;

    public static final int REQUEST_CODE_DEEP_LINK = 10010;

    /**
     * 通过DeepLink启动app
     */
    private void jumpDeepLink(String deepLink) {
        try {
            Intent intent = Intent.parseUri(deepLink, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ClickHandler.handleDeepLinkIntent is passed the link and intent only once
            // PackConfigUtil.flagBeanList has been loaded.
            if (PackConfigUtil.flagBeanList != null) {
                ClickHandler.handleDeepLinkIntent(deepLink, intent);
            }
            startActivityForResult(intent, REQUEST_CODE_DEEP_LINK);
        } catch (Throwable t) {
            LogUtil.d(TAG, "jumpDeepLink error");
            t.printStackTrace();
            OpenDeepLinkUtil.notifyJumpDeepLinkRes(false);
            this.finish();
        }
    }


    private void notifyJumpDeepLinkRes() {
        if (!isBackground && openDeepLinkRes != null) {
            LogUtil.d(TAG, "notifyJumpDeepLinkRes:" + openDeepLinkRes);
            OpenDeepLinkUtil.notifyJumpDeepLinkRes(openDeepLinkRes);
            this.finish();
        }

    }

    public static void startOpenDeepLinkActivity(Context context, String appScheme) {
        try {
            Intent intent = new Intent(context, HROpenDeepLinkActivity.class);
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_DEEP_LINK, appScheme);
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_DEEP_LINK) {
            // A cancel does not prove failure: if the target app came to the front, this activity
            // was paused and isBackground is true, which is then taken as success.
            if (resultCode == Activity.RESULT_CANCELED) {
                // 稍后再读取 isBackground，让 onPause/onResume 先更新它
                SdkHandler.getInstance().postDelay(() -> {
                    HROpenDeepLinkActivity.this.openDeepLinkRes = HROpenDeepLinkActivity.this.isBackground;
                    notifyJumpDeepLinkRes();
                }, 100);
            } else {
                openDeepLinkRes = true;
                notifyJumpDeepLinkRes();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        String appScheme = getIntent().getStringExtra(KEY_DEEP_LINK);
        jumpDeepLink(appScheme);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isBackground = false;
        notifyJumpDeepLinkRes();
    }

}
