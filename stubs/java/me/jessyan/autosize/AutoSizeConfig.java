// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): only records its settings;
// screens keep the system density.
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    /** Whether fragments may set their own design size. */
    private boolean customFragment;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        // The flag is only stored and nothing reads it here. In AndroidAutoSize it lets fragments
        // that implement CustomAdapt get their own density.
        this.customFragment = customFragment;
        return this;
    }
}
