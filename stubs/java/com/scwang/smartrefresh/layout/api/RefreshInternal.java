// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): what a header and a footer share.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header or footer view. The layout shows it while refreshing or loading: onStart when that
 * begins, onFinish when it ends.
 */
public interface RefreshInternal {
    View getView();

    /** colors[0] is the background, colors[1] the text colour. */
    void setPrimaryColors(int... colors);

    void onStart(RefreshLayout layout);

    /**
     * onFinish returns nothing in this stub, while the library's onFinish returns a delay in
     * milliseconds before the view is hidden.
     */
    void onFinish(RefreshLayout layout, boolean success);
}
