/*
 * Resizes a view to the bottom edge of the window's visible frame after every global layout, so
 * its height follows changes such as a soft keyboard covering part of the window. attachTo is the
 * only entry point. The listener registered in the constructor keeps the instance reachable
 * through the view tree observer.
 */
package com.melvoria.housekeeper.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * To adjust host view's height with the help of OnGlobalLayoutListener
 */

public class ViewHeightAdjuster {
    private View hostView;
    /**
     * Starts at 0, so the first layout pass applies a height unless the visible bottom is also 0.
     */
    private int lastVisibleBottom;
    private ViewGroup.LayoutParams layoutParams;

    private ViewHeightAdjuster(View view) {
        if (view != null) {
            hostView = view;
            hostView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    adjustHeight();
                }
            });
            layoutParams = hostView.getLayoutParams();
        }
    }

    public static void attachTo(View view) {
        new ViewHeightAdjuster(view);
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        hostView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    private void adjustHeight() {
        int visibleBottom = getVisibleBottom();
        // This comparison is needed because requestLayout triggers another global layout; without
        // it, each pass would request yet another one.
        if (visibleBottom != lastVisibleBottom) {
           // The bottom coordinate is used directly as the height, which equals the visible area
           // only when the view starts at the top of the window.
           layoutParams.height = visibleBottom;
            hostView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }
}
