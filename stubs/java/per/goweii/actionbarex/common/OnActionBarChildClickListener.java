// Stand-in for ActionBarEx (per.goweii:actionbarex, not served): a click on a part of the bar.
package per.goweii.actionbarex.common;

import android.view.View;

public interface OnActionBarChildClickListener {
    void onClick(View v);
}
