// Stand-in for the com.dalnerio ad SDK (not served): the source line under an ad. The stand-in's
// descriptors hold no advertiser details, so the line is the ad mark alone.
package com.dalnerio.biz.utils;

import android.content.Context;

import com.dalnerio.core.bean.AdDescriptor;
import com.melvoria.housekeeper.R;

public class TextFormatUtils {
    public static String formatAdSource(Context context, AdDescriptor descriptor, boolean showAdMark, boolean showDetail) {
        return showAdMark ? context.getString(R.string.ad_mark) : "";
    }
}
