// Stand-in for the com.dalnerio ad SDK (not served): the resource ids of its slide guide (SlideGuideView), pointing at the
// app's placeholder layouts.
package com.dalnerio.core.res;

import com.melvoria.housekeeper.R;

public class SlideGuideResIds {
    public static final int layout = R.layout.dalnerio_slide_guide;
    public static final int arcImage = R.id.ad_slide_arc;
}
