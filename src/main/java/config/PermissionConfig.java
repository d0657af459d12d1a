/*
 * Holds constant permission settings. The class has a private constructor, so it cannot be
 * instantiated.
 */
package config;

import com.melvoria.housekeeper.BuildConfig;

/**
 * Permission request settings.
 */
public final class PermissionConfig {

    /**
     * Whether RxPermissions logs its requests and results: in debug builds only.
     */
    public static final boolean LOGGING = BuildConfig.DEBUG;

    private PermissionConfig() {
    }
}
