package com.melvoria.housekeeper.utils;

import android.content.Context;

/** Screen-size conversions. */
public class DensityUtils2 {
    private DensityUtils2() {
    }

    /** dp to whole pixels on this screen (rounded). */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
