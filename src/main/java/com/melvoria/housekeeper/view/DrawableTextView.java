package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text whose right-hand drawable (e.g. an edit pen) is a button of its own: a tap on it reaches
 * the DrawableClickListener; the drawable is given by android:drawableRight or setCompoundDrawables.
 */
public class DrawableTextView extends AppCompatTextView {
    private DrawableClickListener drawableRightClickListener;

    public interface DrawableClickListener {
        void onDrawableRightClick(View view);
    }

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightClickListener(DrawableClickListener listener) {
        drawableRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && drawableRightClickListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                drawableRightClickListener.onDrawableRightClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
