/*
 * Holds one activity until destroy clears the reference. resume and pause are empty hooks, and the
 * constructor is reachable only inside this package.
 */
package cn.taldalix.xdroidmvp.mvp;

import android.app.Activity;

/**
 * Follows its activity's resume, pause and destroy; it lets go of the activity on destroy.
 */
public class ActivityDelegate {
    private Activity activity;

    ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        activity = null;
    }
}
