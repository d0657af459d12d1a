// Stand-in for ActionBarEx (per.goweii:actionbarex, not served): the title bar whose content is a
// layout of the app's own. Here that content is the bar's child views in the layout file.
package per.goweii.actionbarex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionBarEx extends FrameLayout {
    public ActionBarEx(Context context) {
        super(context);
    }

    public ActionBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
