// Stand-in for the com.dalnerio ad SDK (not served): an image with rounded corners, under the name the
// feed and card views use.
package com.dalnerio.biz.widget.roundimage;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends RoundImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in pixels. */
    public void setCornerRadius(float radius) {
        setRadius(radius);
    }
}
