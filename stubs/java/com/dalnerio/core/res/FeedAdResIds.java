// Stand-in for the com.dalnerio ad SDK (not served): the resource ids of its feed card (FeedAdView), pointing at the
// app's placeholder layouts.
package com.dalnerio.core.res;

import com.melvoria.housekeeper.R;

public class FeedAdResIds {
    public static final int layout = R.layout.dalnerio_feed_ad;
    public static final int container = R.id.ad_feed_container;
    public static final int source = R.id.ad_feed_source;
    public static final int icon = R.id.ad_feed_icon;
    public static final int title = R.id.ad_feed_title;
    public static final int desc = R.id.ad_feed_desc;
    public static final int rating = R.id.ad_feed_rating;
    public static final int titleArea = R.id.ad_feed_title_area;
    public static final int clickFrame = R.id.ad_feed_click;
    public static final int target = R.id.ad_feed_target;
    public static final int action = R.id.ad_feed_action;
    public static final int hint = R.id.ad_feed_hint;
    public static final int tag = R.id.ad_feed_tag;
}
