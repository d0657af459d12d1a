// Stand-in for the com.dalnerio ad SDK (not served): the texts of its ad views.
package com.dalnerio.core.res;

public class AdStrings {
    /** Call to action of an ad without a tag. */
    public static final String ctaDefault = "点击跳转详情页或第三方应用";
    /** Call to action of a tagged (download) ad. */
    public static final String ctaTagged = "点击下载应用";
    /** Tip under the slide guide. */
    public static final String slideTip = "向上滑动 了解更多";
}
