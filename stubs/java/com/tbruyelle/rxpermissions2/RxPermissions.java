// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): answers from the
// current permission state and never shows the system prompt.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Permission requests as Observables. request emits once, on subscription, whether every
 * permission asked for is granted right now (ContextCompat.checkSelfPermission).
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean allGranted = true;
                for (String permission : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(activity, permission)
                            == PackageManager.PERMISSION_GRANTED;
                    if (logging) {
                        Log.d(TAG, permission + (granted ? " granted" : " denied"));
                    }
                    allGranted &= granted;
                }
                return allGranted;
            }
        });
    }
}
