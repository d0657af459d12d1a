// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the classic header (spinner and text).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header shows the same state as onStart right from construction and never changes its
        // text while the user pulls, unlike the library's header.
        showState("\u6b63\u5728\u5237\u65b0...", true);
    }

    @Override
    public void onStart(RefreshLayout layout) {
        showState("\u6b63\u5728\u5237\u65b0...", true);
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        showState(success ? "\u5237\u65b0\u5b8c\u6210" : "\u5237\u65b0\u5931\u8d25", false);
    }
}
