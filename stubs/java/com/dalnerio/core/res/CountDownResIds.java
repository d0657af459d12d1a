// Stand-in for the com.dalnerio ad SDK (not served): the resource ids of its countdown (CountDownView), pointing at the
// app's placeholder layouts.
package com.dalnerio.core.res;

import com.melvoria.housekeeper.R;

public class CountDownResIds {
    public static final int layout = R.layout.dalnerio_count_down;
    public static final int container = R.id.ad_count_down_container;
    public static final int countDown = R.id.ad_count_down_text;
    public static final int close = R.id.ad_count_down_close;
    public static final int skip = R.id.ad_count_down_skip;
}
