// Stand-in for the com.dalnerio ad SDK (not served): picks the slide tip from the SDK's text config by
// interaction type and scene. No config is loaded here, so the tip is the default text given.
package com.dalnerio.biz.utils;

import android.content.Context;

public class SlideTextUtils {
    public static String getTipText(Context context, int interactionType, int interactionSubType, String scene, String defaultText) {
        return defaultText;
    }
}
