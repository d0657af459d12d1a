// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, served only on android.support): a row whose top (last) child slides left to show the actions under it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The children are stacked: the first is the bottom view with the actions (at the right end),
 * the last the surface that covers it. Dragging the surface left shows the actions (they take
 * touches only while shown); a tap is the row's own click; close puts the surface back.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (surface() != null) {
            getChildAt(0).setVisibility(INVISIBLE);
        }
    }

    /** With swiping off the row stays closed and only takes taps. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        // Also closes an open row; the library's setSwipeEnabled only stops new swipes and leaves
        // the row as it is.
        if (!enabled) {
            close(false);
        }
    }

    /** Covers the actions again; smooth animates the slide. */
    public void close(boolean smooth) {
        slideTo(0, smooth);
    }

    private View surface() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private void slideTo(float x, boolean smooth) {
        View surface = surface();
        if (surface == null) {
            return;
        }
        final View bottom = getChildAt(0);
        Runnable end = () -> bottom.setVisibility(x == 0 ? INVISIBLE : VISIBLE);
        if (smooth) {
            surface.animate().translationX(x).setDuration(200).withEndAction(end).start();
        } else {
            surface.setTranslationX(x);
            end.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (surface() == null || !swipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = surface().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            startDrag();
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        getChildAt(0).setVisibility(VISIBLE);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (surface == null || !swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface.getTranslationX();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    startDrag();
                }
                if (dragging) {
                    int open = getChildAt(0).getWidth();
                    surface.setTranslationX(Math.max(-open, Math.min(0, startTranslation + ev.getX() - downX)));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int open = getChildAt(0).getWidth();
                    // Opens only past half the action width and goes by position alone; the
                    // library opens past a quarter when starting closed, closes below three
                    // quarters when starting open, and also goes by fling speed.
                    slideTo(surface.getTranslationX() < -open / 2f ? -open : 0, true);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
