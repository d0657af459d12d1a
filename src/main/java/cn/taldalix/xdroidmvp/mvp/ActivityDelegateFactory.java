/*
 * Lets code outside this package build an ActivityDelegate, whose constructor is package-private.
 */
package cn.taldalix.xdroidmvp.mvp;

import android.app.Activity;

public class ActivityDelegateFactory {

    public static ActivityDelegate create(Activity activity) {
        return new ActivityDelegate(activity);
    }
}
