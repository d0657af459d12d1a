/*
 * Resolves a resource id from its type and name at run time.
 */
package cn.taldalix.utils;

import android.content.Context;

/**
 * Looks resources up by name, for code that cannot refer to the app's R class.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id of the resource called name of the given type ("id", "color", "mipmap", ...) in the
     * app's own package, or 0 when there is none.
     */
    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier does a name lookup on each call, which is slower than a compiled R
        // reference, so a result used repeatedly is worth keeping.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
