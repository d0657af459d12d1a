// Stand-in for the com.dalnerio ad SDK (not served): the resource ids of its image card (ImageCardView), pointing at the
// app's placeholder layouts.
package com.dalnerio.core.res;

import com.melvoria.housekeeper.R;

public class ImageCardResIds {
    public static final int layout = R.layout.dalnerio_image_card;
    public static final int clickLayout = R.id.ad_card_click;
    public static final int image = R.id.ad_card_image;
    public static final int title = R.id.ad_card_title;
    public static final int desc = R.id.ad_card_desc;
    public static final int actionIcon = R.id.ad_card_action;
    public static final int tip = R.id.ad_card_tip;
}
