// Stand-in for the JShare SDK (not served): a share target, as the share listener hears it.
package cn.jiguang.share.android.api;

public class Platform {
    /** The action of a share, as passed to PlatActionListener. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
