package com.melvoria.housekeeper.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text (pinyin4j), for sorting and filtering lists by name: Chinese characters
 * become their pinyin without tones, anything else is kept as it is.
 */
public class PinyinUtils {

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return format;
    }

    /** The first pinyin reading of a character, or null when it is not a Chinese character. */
    private static String pinyinOf(char c, HanyuPinyinOutputFormat format) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** The whole text in pinyin, lower case: "招商银行" gives "zhaoshangyinhang". */
    public static String getPinyin(String text) {
        HanyuPinyinOutputFormat format = format();
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String pinyin = pinyinOf(c, format);
            out.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return out.toString();
    }

    /** The first letter of each character's pinyin, upper case: "招商银行" gives "ZSYH". */
    public static String getFirstLetters(String text) {
        HanyuPinyinOutputFormat format = format();
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String pinyin = pinyinOf(c, format);
            out.append(pinyin == null ? c : pinyin.charAt(0));
        }
        return out.toString().toUpperCase();
    }
}
