// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the view shared by the classic header and footer.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/**
 * A centred row: a small spinner and a title, built in code.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {
    private final ProgressBar progressView;
    private final TextView titleText;

    protected InternalClassics(Context context, AttributeSet attrs) {
        // The attributes are passed only to LinearLayout, so XML settings for colours or text size
        // have no effect here, unlike the library's classic header and footer, which read them.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        addView(progressView, progressParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
        }
    }

    /** Shows the title, with the spinner while busy. */
    protected void showState(String title, boolean busy) {
        titleText.setText(title);
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    protected void setProgressSize(int px) {
        LayoutParams params = (LayoutParams) progressView.getLayoutParams();
        params.width = px;
        params.height = px;
        progressView.setLayoutParams(params);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
