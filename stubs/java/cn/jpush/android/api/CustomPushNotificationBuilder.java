// Stand-in for the JPush Android SDK (not served): the custom notification layout settings.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The layout and view ids a push notification is drawn with, and its icons. Only recorded: the
 * stand-in SDK shows no notifications.
 */
public class CustomPushNotificationBuilder {
    public int statusBarDrawable;
    public int layoutIconDrawable;

    private final Context context;
    private final int layoutId;
    private final int iconViewId;
    private final int titleViewId;
    private final int textViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.context = context;
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
