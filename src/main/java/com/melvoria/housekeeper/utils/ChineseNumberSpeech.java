package com.melvoria.housekeeper.utils;

import android.net.Uri;

import com.melvoria.housekeeper.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChineseNumberSpeech {
    private static final String NEGATIVE_SIGN = "负";
    private static final String POINT_SIGN = "点";

    //零-九
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    //个、十、百、千、万、十、百、千、亿、十、百、千
    private static final String[] UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

    /**
     * Works on the absolute value with trailing zeros stripped, so -12.50 becomes "12.5", split
     * into "12" and "5", giving 十二, then 点五, then the 负 prefix: 负十二点五. A null amount yields 零; an
     * integer part above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
     */
    public static String toChineseAmount(BigDecimal number) {
        if (number == null) {
            return DIGITS[0];
        }
        StringBuffer sbNumber = new StringBuffer();
        // toPlainString keeps plain notation after stripTrailingZeros, so 100 stays "100" rather
        // than "1E+2", and a whole number splits into a single element with no 点 part.
        String[] strIntegerAndDecimal = number.abs().stripTrailingZeros().toPlainString().split("\\.");
        int integer = Integer.parseInt(strIntegerAndDecimal[0]);
        sbNumber.append(intToChinese(integer));
        if (strIntegerAndDecimal.length == 2) {
            sbNumber.append(POINT_SIGN);
            char[] digitals = strIntegerAndDecimal[1].toCharArray();
            for (int i = 0; i < digitals.length; i++) {
                // Decimal digits are read one by one, with no units, so .05 is spoken 点零五.
                int digital = Integer.parseInt(String.valueOf(digitals[i]));
                sbNumber.append(DIGITS[digital]);
            }
        }
        //负数
        if (number.signum() == -1) {
            // The sign is added last because the digits were built from the absolute value.
            sbNumber.insert(0, NEGATIVE_SIGN);
        }
        return sbNumber.toString();
    }

    /**
     * 获取语音URI包括：交易提示 + 数字语音 + 货币单位语音
     *
     * @param type   交易类型
     * @param amount 金额
     * @return 语音URI列表
     */
    public static List<Uri> getVoiceUris(String type, String amount) {
        List<Uri> uriList = new ArrayList<>();
        // Every type other than "0" and "1", null included, adds one prompt clip and returns
        // without speaking the amount.
        if ("0".equals(type)) {
            uriList.add(rawResourceUri(R.raw.tts_wpgj));
        } else if ("1".equals(type)) {
            uriList.add(rawResourceUri(R.raw.tts_wpgj_tk));
        } else if ("200".equals(type)) {
            uriList.add(rawResourceUri(R.raw.tts_qr_order));
            return uriList;
        } else if("500".equals(type)){
            uriList.add(rawResourceUri(R.raw.tts_hyhx));
            return uriList;
        }else if("501".equals(type)){
            uriList.add(rawResourceUri(R.raw.tts_hyhxsb));
            return uriList;
        } else {
            uriList.add(rawResourceUri(R.raw.tts_jyqx));
            return uriList;
        }
        // Only types "0" and "1" reach here; amount must parse as a BigDecimal or the constructor
        // throws.
        String voiceNumber = ChineseNumberSpeech.toChineseAmount(new BigDecimal(amount));

        // Each character of the numeral text adds one clip in order; characters with no case
        // below, such as 亿 or 负, add nothing.
        for (int i = 0; i < voiceNumber.length(); i++) {
            char c = voiceNumber.charAt(i);
            Uri uri;
            switch (c) {
                case '零':
                    uri = rawResourceUri(R.raw.tts_0);
                    uriList.add(uri);
                    break;
                case '一':
                    uri = rawResourceUri(R.raw.tts_1);
                    uriList.add(uri);
                    break;
                case '二':
                    uri = rawResourceUri(R.raw.tts_2);
                    uriList.add(uri);
                    break;
                case '三':
                    uri = rawResourceUri(R.raw.tts_3);
                    uriList.add(uri);
                    break;
                case '四':
                    uri = rawResourceUri(R.raw.tts_4);
                    uriList.add(uri);
                    break;
                case '五':
                    uri = rawResourceUri(R.raw.tts_5);
                    uriList.add(uri);
                    break;
                case '六':
                    uri = rawResourceUri(R.raw.tts_6);
                    uriList.add(uri);
                    break;
                case '七':
                    uri = rawResourceUri(R.raw.tts_7);
                    uriList.add(uri);
                    break;
                case '八':
                    uri = rawResourceUri(R.raw.tts_8);
                    uriList.add(uri);
                    break;
                case '九':
                    uri = rawResourceUri(R.raw.tts_9);
                    uriList.add(uri);
                    break;
                case '十':
                    uri = rawResourceUri(R.raw.tts_ten);
                    uriList.add(uri);
                    break;
                case '百':
                    uri = rawResourceUri(R.raw.tts_hundred);
                    uriList.add(uri);
                    break;
                case '千':
                    uri = rawResourceUri(R.raw.tts_thousand);
                    uriList.add(uri);
                    break;
                case '万':
                    uri = rawResourceUri(R.raw.tts_ten_thousand);
                    uriList.add(uri);
                    break;
                case '点':
                    uri = rawResourceUri(R.raw.tts_dot);
                    uriList.add(uri);
                    break;
                default:
                    break;
            }
        }
        uriList.add(rawResourceUri(R.raw.tts_yuan));
        return uriList;
    }


    private static Uri rawResourceUri(int resId) {
        return Uri.parse("rawresource:///" + resId);
    }

    /**
     * 整数转中文数字
     *
     */
    private static String intToChinese(int number) {
        // Zero returns 零 directly, since the loop below would emit nothing for it.
        if (number == 0) {
            return DIGITS[0];
        }
        StringBuffer sbNumber = new StringBuffer();
        boolean negative;//是否为负数
        if (number < 0) {
            // toChineseAmount passes the absolute value, so this branch does not run from there.
            number = number * -1;
            negative = true;
        } else {
            negative = false;
        }
        int unitIndex = 0;
        while (number > 0) {
            // Pairs are built from the lowest place upward; a non-negative int has at most ten
            // digits, so unitIndex stays within the twelve UNITS entries.
            sbNumber.insert(0, DIGITS[number % 10] + UNITS[unitIndex]);
            number /= 10;
            unitIndex++;
        }
        if (negative) {
            sbNumber.insert(0, NEGATIVE_SIGN);
        }
        // The regex passes collapse zero runs. For 1005 the loop gives 一千零百零十五; 零[千百十] turns it
        // into 一千零零五 and 零+ into 一千零五. For 10 the loop gives 一十零; 零$ drops the tail and 一十 becomes
        // 十.
        return sbNumber.toString()
                .replaceAll("零[千百十]", "零")
                .replaceAll("零+万", "万")
                .replaceAll("零+亿", "亿")
                .replaceAll("亿万", "亿零")
                .replaceAll("零+", "零")
                .replaceAll("零$", "")
                .replaceAll("一十", "十");
    }

}
