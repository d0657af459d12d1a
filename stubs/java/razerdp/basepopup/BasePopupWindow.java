// Stand-in for BasePopup (razerdp:BasePopup, not served): a popup built on android.widget.PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * The subclass gives its content in onCreateContentView(), which the constructor calls, so its
 * views can be looked up (findViewById) right after super(context). The popup wraps its content,
 * is dismissed by a touch outside, and shows below an anchor or in the middle of the activity.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;
    private int popupGravity = Gravity.CENTER;
    /** A width set from onCreateContentView(), before the window exists. */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Nothing behind the popup is dimmed here, whereas BasePopup by default shows a
        // translucent background that dims the screen behind the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /** The popup's content; usually createPopupById(R.layout....). */
    public abstract View onCreateContentView();

    /** Inflates a layout to be the content. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    /** The content made by onCreateContentView(). */
    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public void setWidth(int width) {
        this.width = width;
        if (popupWindow != null) popupWindow.setWidth(width);
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    /** Whether a touch outside the popup closes it (default true). */
    public void setOutSideDismiss(boolean outSideDismiss) {
        popupWindow.setOutsideTouchable(outSideDismiss);
    }

    /** Where showPopupWindow() places the popup in the activity's window (default CENTER). */
    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    /** The edge the dimmed background is aligned to (NO_GRAVITY: all of the window); nothing is dimmed here. */
    public void setAlignBackgroundGravity(int gravity) {
    }

    /** Shows in the middle of the activity's window, playing the show animation. */
    public void showPopupWindow() {
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), popupGravity, 0, 0);
        Animation show = onCreateShowAnimation();
        if (show != null) contentView.startAnimation(show);
    }

    /** Shows just below the anchor view. */
    public void showPopupWindow(View anchor) {
        // The popup always drops straight down below the anchor, ignoring the popup gravity, and
        // plays no show animation. BasePopup places the popup by its gravity relative to the
        // anchor and plays onCreateShowAnimation on every show.
        popupWindow.showAsDropDown(anchor);
    }

    /** Told when the popup closes. */
    public interface OnDismissListener extends PopupWindow.OnDismissListener {
    }

    public void setOnDismissListener(OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** The animation the content shows with (none unless the subclass gives one). */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** The animation the content would leave with; the popup here closes at once, without it. */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** The content's height in pixels (0 before it is laid out). */
    public int getHeight() {
        return contentView.getHeight();
    }

    /** A vertical slide from fromY to toY pixels. */
    protected Animation getTranslateVerticalAnimation(int fromY, int toY, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        return animation;
    }

    /** A grow from the centre (in), or a shrink to it. */
    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f, to = in ? 1f : 0f;
        Animation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    /** A fade in, or out. */
    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        animation.setDuration(300);
        return animation;
    }
}
