package com.melvoria.housekeeper.utils;

import java.util.Comparator;

/**
 * Orders ThreeValueBean rows by their section letter (the second value), "#" after A to Z, and
 * within a section by the pinyin of their name (the first value).
 */
public class PinyinComparator implements Comparator<ThreeValueBean> {

    @Override
    public int compare(ThreeValueBean a, ThreeValueBean b) {
        boolean aOther = "#".equals(a.getSecondValue());
        boolean bOther = "#".equals(b.getSecondValue());
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int bySection = a.getSecondValue().compareTo(b.getSecondValue());
        if (bySection != 0) {
            return bySection;
        }
        return PinyinUtils.getPinyin(a.getFirstValue()).compareTo(PinyinUtils.getPinyin(b.getFirstValue()));
    }
}
