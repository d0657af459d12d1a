// Stand-in for GridPasswordView's NoTouchPassView (jungerr:GridPasswordView, copied into the app's
// package; not served): shows one dot for each character of the password it is given, and hands
// its touches to a listener instead of taking input itself.
package com.melvoria.housekeeper.view.gridpasswordview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class NoTouchPassView extends AppCompatTextView {

    /** Gets the touches of the view; its answer is the view's. */
    public interface OnPsvTouchListener {
        boolean onTouch(MotionEvent event);
    }

    private OnPsvTouchListener touchListener;

    public NoTouchPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
    }

    /** Shows the password as dots. */
    public void setPassword(String password) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < password.length(); i++) dots.append('\u25CF');
        setText(dots);
    }

    public void setPsvOnTouchListener(OnPsvTouchListener listener) {
        touchListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.onTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
