/*
 * A small countdown overlay that shows the remaining seconds and either a skip button or a close
 * button, never both. skipVisible decides which one updateButtonVisibility shows. Tapping skip
 * flips the flag to false so close takes its place, then notifies the skip listener; tapping close
 * only notifies the close listener. The close and skip listeners are stored separately and set
 * through the two setListener overloads.
 */
package com.dalnerio.biz.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnerio.core.res.CountDownResIds;

public class CountDownView extends FrameLayout {
    private View rootView;
    private ImageView closeButton;
    private TextView countDownText;
    private TextView skipButton;
    private OnCloseListener closeListener;
    private OnSkipListener skipListener;
    private boolean skipVisible = false;

    public interface OnCloseListener {
        void close();
    }

    public interface OnSkipListener {
       void onSkip();
    }

    /**
     * Applies skipVisible right away, so a true value starts with skip shown and close hidden.
     */
    public CountDownView(@NonNull Context context, boolean skipVisible) {
        super(context);
        this.skipVisible = skipVisible;
        initViews();
        bindClicks();
        updateButtonVisibility();
    }

    /**
     * This constructor does not call updateButtonVisibility, so both buttons keep whatever
     * visibility the layout declares until reset() runs.
     */
    public CountDownView(@NonNull Context context) {
        super(context);
        initViews();
        bindClicks();
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared and the buttons are swapped before onSkip runs, so the close
                // button is already showing and the skip button is gone by the time the listener
                // is notified.
                skipVisible = false;
                updateButtonVisibility();
                if (skipListener != null) {
                    skipListener.onSkip();
                }
            }
        });
    }

    private void updateButtonVisibility() {
        if (skipVisible) {
            skipButton.setVisibility(VISIBLE);
            closeButton.setVisibility(GONE);
        } else {
            // show close
            skipButton.setVisibility(GONE);
            closeButton.setVisibility(VISIBLE);
        }
    }

    public void setCountDownText(int countDownTime) {
        if (countDownText != null) {
            countDownText.setVisibility(VISIBLE);
            // Formats the seconds with a space and a capital S, so 5 becomes "5 S". The text view
            // is made visible on every update.
            countDownText.setText(countDownTime + " S");
        }
    }

    public void setListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    private void initViews() {
        // inflate
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(CountDownResIds.layout, this, true);
        LinearLayout clickLayout = rootView.findViewById(CountDownResIds.container);
        countDownText = rootView.findViewById(CountDownResIds.countDown);
        closeButton = rootView.findViewById(CountDownResIds.close);
        skipButton =  rootView.findViewById(CountDownResIds.skip);
    }

    /**
     * After this call, close taps do nothing until a new close listener is set.
     */
    public void removeCloseListener() {
        this.closeListener = null;
    }

    public void setListener(OnSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Returns to the close-button state no matter which constructor built the view.
     */
    public void reset() {
        this.skipVisible = false;
        updateButtonVisibility();
    }
}
