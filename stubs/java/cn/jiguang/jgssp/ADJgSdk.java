// Stand-in for the jgssp ad SDK (not served): records its set-up; it never loads an ad.
package cn.jiguang.jgssp;

import android.content.Context;

import cn.jiguang.jgssp.config.ADJgInitConfig;

public final class ADJgSdk {
    private static final ADJgSdk INSTANCE = new ADJgSdk();

    private ADJgInitConfig config;

    private ADJgSdk() {
    }

    public static ADJgSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADJgInitConfig config) {
        this.config = config;
    }
}
