/*
 * Keeps a half-size system clear icon in the right-hand compound-drawable slot only while the
 * field holds text. A TextWatcher shows or hides the icon after every change. All three
 * constructors run the same set-up, so the icon and watcher exist however the view is built. A
 * touch released over the icon's width at the right edge empties the text, and the watcher then
 * hides the icon.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field with a clear mark at its end while it holds text; a tap on the mark empties it.
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Shared by showClearMark and onTouchEvent, which uses its bounds width as the tap area.
     */
    private Drawable clearMark;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearMark = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables needs drawables with bounds. Halving the intrinsic size turns, for
        // example, a 48-pixel icon into a 24 by 24 mark.
        clearMark.setBounds(0, 0, clearMark.getIntrinsicWidth() / 2, clearMark.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearMark(s.length() > 0);
            }
        });
        // Starts hidden even if the super constructor already set text. The mark appears with the
        // next edit.
        showClearMark(false);
    }

    private void showClearMark(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Slot 2 is the right-hand drawable. The left, top and bottom drawables are passed back
        // unchanged, so only the mark changes.
        setCompoundDrawables(d[0], d[1], show ? clearMark : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: width 300, right padding 10 and a 24-pixel mark make any release at x above 266
        // clear the field. The slot-2 check means nothing happens here while the mark is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearMark.getBounds().width()) {
            setText("");
            // Returning true consumes the release, so the default handling of that release does
            // not run.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
