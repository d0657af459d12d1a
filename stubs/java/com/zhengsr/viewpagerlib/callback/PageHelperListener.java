// Stand-in for zhengsr ViewPagerHelper (com.zhengsr.viewpagerlib, not served): fills the view of
// one page from its data object.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

public interface PageHelperListener {
    void getItemView(View view, Object data);
}
