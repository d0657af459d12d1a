// Stand-in for the com.dalnerio ad SDK (not served): the callbacks of its slide interactions.
package com.dalnerio.biz.widget.interaction;

import android.view.View;

public class SlideEvents {
    public interface InteractionListener {
        /** action 2 is a slide (or a tap in click mode) on the view. */
        void onSlideAction(View view, int action, Object extra);
    }
}
