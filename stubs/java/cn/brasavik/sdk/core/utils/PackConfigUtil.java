// Stand-in for the brasavik ad/deep-link SDK (cn.brasavik.sdk, not served): its packaging config.
// No config is shipped here, so the flag list stays null until something sets it.
package cn.brasavik.sdk.core.utils;

import java.util.List;

public class PackConfigUtil {
    /** Intent flags the packaging config adds to deep-link intents; null when there is no config. */
    public static List<Integer> flagBeanList;
}
