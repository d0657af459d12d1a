// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the classic footer (spinner and text).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState("\u6b63\u5728\u52a0\u8f7d...", true);
    }

    /** Sets the spinner's size in dp. */
    public ClassicsFooter setDrawableSize(float sizeDp) {
        // Only the spinner is resized, as this stub has no arrow, while the library's
        // setDrawableSize sizes both its arrow and its progress image.
        setProgressSize(dp(sizeDp));
        return this;
    }

    @Override
    public void onStart(RefreshLayout layout) {
        showState("\u6b63\u5728\u52a0\u8f7d...", true);
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        showState(success ? "\u52a0\u8f7d\u5b8c\u6210" : "\u52a0\u8f7d\u5931\u8d25", false);
    }
}
