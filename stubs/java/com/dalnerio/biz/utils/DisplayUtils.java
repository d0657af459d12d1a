// Stand-in for the com.dalnerio ad SDK (not served): converts dp to pixels with the display's density.
package com.dalnerio.biz.utils;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
