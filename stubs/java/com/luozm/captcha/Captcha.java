// Stand-in for the luozm Captcha slider view (com.luozm.captcha, not served): a picture, a slider
// and a cancel word. Sliding to the end passes (onAccess with the milliseconds taken); letting go
// before the end fails (onFailed with the count, onMaxFailed at the third).
package com.luozm.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Captcha extends LinearLayout {
    /**
     * The limit is fixed at three, and the attributes given to the constructor are never read; in
     * the library's view, the layout can set it.
     */
    private static final int MAX_FAILED = 3;

    public interface CaptchaListener {
        void onAccess(long time);

        void onFailed(int failCount);

        void onMaxFailed();
    }

    private final ImageView picture;
    private final SeekBar slider;
    private final TextView cancel;
    private CaptchaListener listener;
    private long startTime = System.currentTimeMillis();
    private int failCount;
    private boolean passed;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passing needs only the slider at its maximum, with no puzzle piece to line up
                // with a gap, unlike the library's view, which checks the piece's position.
                if (progress == seekBar.getMax() && !passed) {
                    passed = true;
                    if (listener != null) listener.onAccess(System.currentTimeMillis() - startTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (passed) return;
                failCount++;
                seekBar.setProgress(0);
                if (listener == null) return;
                if (failCount >= MAX_FAILED) listener.onMaxFailed(); else listener.onFailed(failCount);
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setOnCancelListener(View.OnClickListener l) {
        cancel.setOnClickListener(l);
    }

    /** The picture to slide the piece into. */
    public void setBitmap(int drawableId) {
        picture.setImageResource(drawableId);
    }

    /** Back to the start: slider at 0; clearFailed also forgets the failures. */
    public void reset(boolean clearFailed) {
        passed = false;
        slider.setProgress(0);
        startTime = System.currentTimeMillis();
        if (clearFailed) failCount = 0;
    }
}
