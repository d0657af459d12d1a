// Stand-in for ActionBarEx (per.goweii:actionbarex, not served): the common title bar.
package per.goweii.actionbarex.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoria.housekeeper.R;

/**
 * A title bar at least 48dp high: an icon on the left, a centred title and a text on the right,
 * built in code; the layout gives the title (abc_titleText), the right text (abc_rightText), the
 * left icon (abc_leftIconRes) and the right icon (abc_rightIconRes, shown when given).
 */
public class ActionBarCommon extends FrameLayout {
    private ImageView leftIconView;
    private TextView titleTextView;
    private TextView rightTextView;

    public ActionBarCommon(Context context) {
        this(context, null);
    }

    public ActionBarCommon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library's ActionBarCommon, which extends ActionBarEx and also offers a left text
     * and colour settings, this is a plain FrameLayout. It builds its own children and reads only
     * the four attributes named above from the layout.
     */
    public ActionBarCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));

        leftIconView = new ImageView(context);
        leftIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int iconPadding = dp(12);
        leftIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        addView(leftIconView, new LayoutParams(dp(48), dp(48), Gravity.START | Gravity.CENTER_VERTICAL));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = dp(64);
        titleParams.rightMargin = dp(64);
        addView(titleTextView, titleParams);

        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.BLACK);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setGravity(Gravity.CENTER);
        int textPadding = dp(12);
        rightTextView.setPadding(textPadding, 0, textPadding, 0);
        addView(rightTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBarCommon);
        titleTextView.setText(a.getText(R.styleable.ActionBarCommon_abc_titleText));
        rightTextView.setText(a.getText(R.styleable.ActionBarCommon_abc_rightText));
        leftIconView.setImageResource(a.getResourceId(R.styleable.ActionBarCommon_abc_leftIconRes, 0));
        int rightIconRes = a.getResourceId(R.styleable.ActionBarCommon_abc_rightIconRes, 0);
        if (rightIconRes != 0) {
            getRightIconView().setImageResource(rightIconRes);
            getRightIconView().setVisibility(VISIBLE);
        }
        a.recycle();
    }

    public ImageView getLeftIconView() {
        return leftIconView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    private ImageView rightIconView;

    /** The icon on the right, made (hidden) on first use. */
    public ImageView getRightIconView() {
        if (rightIconView == null) {
            rightIconView = new ImageView(getContext());
            rightIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int iconPadding = dp(12);
            rightIconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            rightIconView.setVisibility(GONE);
            addView(rightIconView, new LayoutParams(dp(48), dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
        }
        return rightIconView;
    }

    public void setOnLeftIconClickListener(final OnActionBarChildClickListener listener) {
        leftIconView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setOnRightTextClickListener(final OnActionBarChildClickListener listener) {
        rightTextView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setOnRightIconClickListener(final OnActionBarChildClickListener listener) {
        getRightIconView().setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
