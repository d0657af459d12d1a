// Stand-in for zhengsr ViewPagerHelper (com.zhengsr.viewpagerlib, not served): the pages of a
// GlideViewPager, one data object each.
package com.zhengsr.viewpagerlib.bean;

import java.util.ArrayList;
import java.util.List;

public class PageBean {
    private final List<?> datas;

    private PageBean(List<?> datas) {
        this.datas = datas;
    }

    public List<?> getDatas() {
        return datas;
    }

    public static class Builder<T> {
        private List<T> datas = new ArrayList<>();

        public Builder<T> setDataObjects(List<T> datas) {
            this.datas = datas;
            return this;
        }

        public PageBean builder() {
            return new PageBean(datas);
        }
    }
}
