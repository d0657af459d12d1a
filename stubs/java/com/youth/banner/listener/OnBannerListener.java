// Stand-in for youth Banner 1.x (com.youth.banner:banner; the served 2.x has another API): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
