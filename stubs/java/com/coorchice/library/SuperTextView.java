// Stand-in for SuperTextView (com.github.chenBingX:SuperTextView, not served): a TextView; its own attributes are not read.
package com.coorchice.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the view's background with the colour. */
    public SuperTextView setSolid(int color) {
        // Fills the plain rectangle, without the library's rounded corners or stroke.
        setBackgroundColor(color);
        return this;
    }

    /** Shows the drawable resource at the start of the text. */
    public SuperTextView setDrawable(int drawableRes) {
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }
}
