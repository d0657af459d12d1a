// Stand-in for the com.dalnerio ad SDK (not served): the resource ids of its brand strip (AdBrandView), pointing at the
// app's placeholder layouts.
package com.dalnerio.core.res;

import com.melvoria.housekeeper.R;

public class AdBrandResIds {
    public static final int layout = R.layout.dalnerio_ad_brand;
    public static final int logo = R.id.ad_brand_logo;
    public static final int title = R.id.ad_brand_title;
    public static final int target = R.id.ad_brand_target;
    public static final int actionButton = R.id.ad_brand_action;
}
