// Stand-in for the com.dalnerio ad SDK (not served): the call-to-action line of an ad view.
package com.dalnerio.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdTargetView extends TextView {
    public AdTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Centred bold text, as the SDK draws its call to action. */
    public void applyStyle() {
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** A colour as text, e.g. "#B0FFFFFF". */
    public void setTextColor(String color) {
        setTextColor(Color.parseColor(color));
    }
}
