/*
 * Displays a slide-up guide: an arc image that moves down and back in a loop, plus a tip label
 * below it. It also turns touches on a host view into a slide action for the interaction listener.
 * startAnimator runs a linear translation cycle and, when the cycle ends, schedules a restart 500
 * ms later on a main-thread handler. release cancels the animator and drops the handler, which
 * stops the loop. bindSlideTouch records the down point and, on release, fires the action for an
 * upward swipe of at least the configured threshold, or for a tap in click mode; each fired action
 * also cancels the animation.
 */
package com.dalnerio.biz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerio.core.ConfigConstants;
import com.dalnerio.core.res.AdStrings;
import com.dalnerio.core.res.SlideGuideResIds;
import com.dalnerio.biz.utils.DisplayUtils;
import com.dalnerio.biz.utils.Logger;
import com.dalnerio.biz.utils.SlideTextUtils;
import com.dalnerio.biz.widget.interaction.SlideEvents;

import java.util.HashMap;

public class SlideGuideView extends FrameLayout {
    private View rootView;
    private ImageView arcImage;
    private ObjectAnimator slideAnimator;

    /**
     * Length of one down-and-back cycle, in milliseconds.
     */
    private long animDuration = 800L;
    protected SlideEvents.InteractionListener interactionListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the coordinates of the last ACTION_DOWN under the keys downX and downY, for use by the
     * matching ACTION_UP.
     */
    HashMap<String, Float> touchPoints = new HashMap<>();
    private float touchSlop = ConfigConstants.slideThreshold;
    private TextView tipText;
    /**
     * Peak downward offset in pixels for the animation. It stays 0 until setAnimTransDistancePx is
     * called, and while it is 0 the guide does not move.
     */
    private long animDistance;

    private void cancelAnimator() {
        if (slideAnimator != null) {
            // Android delivers onAnimationEnd on cancel. Nulling the field right after means the
            // restart posted from that callback finds no animator and does nothing.
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    public void setAnimTransDistancePx(long dis) {
        animDistance = dis;
    }

    public void setInteractionListener(SlideEvents.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setSlideActionVisibility(int visibility) {
        if (arcImage != null) {
            arcImage.setVisibility(visibility);
        }
        if (tipText != null) {
            tipText.setVisibility(visibility);
        }
    }

    private void notifySlideAction() {
        if (interactionListener != null) {
            interactionListener.onSlideAction(this, 2, null);
        }
        cancelAnimator();
    }

    public SlideGuideView(Context context) {
        super(context);
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(SlideGuideResIds.layout, this, false);
        arcImage = rootView.findViewById(SlideGuideResIds.arcImage);
        addView(rootView);

        // The tip label is centred horizontally, 104 dp from the top, and starts hidden;
        // setSlideActionVisibility shows it together with the arc.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DisplayUtils.dp2px(104);
        tipText = new TextView(getContext());
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(14);
        tipText.setLayoutParams(layoutParams);
        tipText.setText(SlideTextUtils.getTipText(getContext(), 2, 21, "splash", AdStrings.slideTip));
        tipText.setVisibility(View.GONE);
        addView(tipText);
    }

    public void release() {
        Logger.d("splash arc view release");
        cancelAnimator();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void startAnimator() {
        if (slideAnimator != null) {
            release();
        }
        if (rootView == null) {
            return;
        }
        // Example: with a distance of 60 px, the view runs 0 → 60 → 0 px over 800 ms at constant
        // speed, waits 500 ms, and then repeats.
        rootView.setTranslationY(animDistance);
        slideAnimator = ObjectAnimator.ofFloat(
                this.rootView, TRANSLATION_Y, new float[]{0.0f, animDistance, 0.0f});
        slideAnimator.setDuration(animDuration);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // the handler is gone once release() has run
                if (handler == null) {
                    return;
                }
                // restart the animation shortly after it ends
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The running check avoids restarting an animator that another call has
                        // already started in the meantime.
                        if (slideAnimator != null && !slideAnimator.isRunning()) {
                            slideAnimator.start();
                        }
                    }
                }, 500);

            }
        });
        slideAnimator.start();
    }

    public void bindSlideTouch(ViewGroup interactionView, boolean isClickMode) {
        if (interactionView == null) {
            return;
        }

        // Making the host clickable lets it keep receiving the gesture after ACTION_DOWN, so the
        // ACTION_UP reaches this listener.
        interactionView.setClickable(true);
        interactionView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    float downX = motionEvent.getX();
                    float downY = motionEvent.getY();
                    touchPoints.put("downX", downX);
                    touchPoints.put("downY", downY);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float preDownX = touchPoints.get("downX");
                    float preDownY = touchPoints.get("downY");
                    float upX = motionEvent.getX();
                    float upY = motionEvent.getY();
                    // Screen Y grows downward, so down minus up is positive for an upward swipe.
                    // For example, down at 500 and up at 380 gives 120, which fires when the
                    // threshold is at most 120.
                    if (preDownY - upY >= touchSlop) {
                        notifySlideAction();
                    }
                    // Click mode also fires on a touch whose up point exactly equals its down
                    // point.
                    if (isClickMode && (preDownX == upX && preDownY == upY)) {
                        notifySlideAction();
                    }
                }
                // Returning false leaves the event unconsumed, so the host view's own touch and
                // click handling still run.
                return false;
            }
        });
    }
}
