/*
 * A vertical index bar drawing A to Z and "#" in equal slots. Touch position maps to a letter,
 * which is reported to a listener and shown in an optional hint view. lastIndex links touch and
 * drawing: touches set it and redraw, and onDraw highlights the slot it names. Lifting the finger
 * clears the highlight, the background and the hint.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;

public class SideBar extends View {

    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 26个字母及#
    public static String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"
    };
    /**
     * -1 means no letter is selected; it is reset on ACTION_UP.
     */
    private int lastIndex = -1;
    // 画笔
    private Paint paint = new Paint();

    private TextView hintView;

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    // 重写onDraw方法
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: with a height of 540 and 27 entries each slot is 20 px, and any
        // remainder is left blank at the bottom.
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            // 选中的状态
            if (i == lastIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of each slot, so letter 0 is drawn at y 20 and
            // letter 26 at y 540.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // The paint is cleared after each letter, which is why color, typeface and size are
            // set again at the top of the loop.
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldIndex = lastIndex;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        // With y 250 and a height of 540, 250/540*27 is 12.5, which truncates to index 12, "M". A
        // touch slightly above the top truncates to 0, and one below the bottom exceeds the range
        // and is ignored below.
        final int index = (int) (y / getHeight() * LETTERS.length);// 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母下标.

        switch (action) {
            // Any other action, including cancel, falls to default and keeps the pressed state.
            case MotionEvent.ACTION_UP:
                setBackground(new ColorDrawable(0x00000000));
                lastIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // The listener fires only when the finger enters a different slot, not on every
                // move event.
                if (oldIndex != index) {
                    if (index >= 0 && index < LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetter(LETTERS[index]);
                        }
                        if (hintView != null) {
                            hintView.setText(LETTERS[index]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        lastIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Every event is consumed here, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.hintView = textView;
    }

    /**
     * 向外公开的方法 接口
     */
    public interface OnTouchingLetterChangedListener {

        void onTouchingLetter(String s);
    }

}
