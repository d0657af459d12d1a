/*
 * Turns numeric strings into display text. The forms are grouped two-decimal amounts, values
 * scaled by 10,000 with Chinese unit suffixes, plain and percent forms, and truncated or
 * zero-stripped decimals. formatAmount and formatAmountWithUnit choose between the grouping path
 * and the scaling path by size. Most methods parse with BigDecimal or Double, so non-numeric input
 * throws NumberFormatException.
 */
package com.melvoria.housekeeper.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatWithGrouping(String digit) {
        if (!TextUtils.isEmpty(digit)) {
            BigDecimal bigDecimal = new BigDecimal(digit);
            DecimalFormat format;
            // Values above 1 get grouping, as "1234.5" to "1,234.50"; 1 and below use "0.00" so a
            // leading zero shows, as "0.5" to "0.50". Default rounding is half-even.
            if (bigDecimal.doubleValue() > 1) {
                format = new DecimalFormat("#,###.00");
            } else {
                format = new DecimalFormat("0.00");
            }
            return format.format(bigDecimal);
        } else {
            return "";
        }
    }

    public static String formatLargeNumber(String digit) {
        int unit = 0;
        String prefix = "";
        if (TextUtils.isEmpty(digit)) {
            digit = "0";
        }
        final DecimalFormat df = new DecimalFormat("##,##0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        double number = Double.parseDouble(digit);
        // Each division moves the value up one 10,000 step. For example, "123456789" becomes
        // 1.23456789 with unit 2, and truncation gives "1.23亿"; any unit above 1 takes 亿.
        while (number >= 10000) {
            number /= 10000;
            unit++;
            System.out.println(number);
        }
        prefix = df.format(number);
        if (unit == 0) {
            return prefix;
        } else if (unit == 1) {
            return prefix + "万";
        } else {
            return prefix + "亿";
        }
    }

    public static String formatAmount(String amount) {
        double doubleAmount = Double.parseDouble(amount);
        // The threshold is strictly above 100,000: "250000" gives "25.00万", while "100000" stays
        // "100,000.00".
        if (doubleAmount > 100000) {
            return formatLargeNumber(amount);
        } else {
            return formatWithGrouping(amount);
        }
    }

    public static String formatAmountWithUnit(String fen) {
        if (!TextUtils.isEmpty(fen)) {
            BigDecimal yuan = new BigDecimal(fen);
            // From 10,000 up the value is scaled: "25000" gives "2.50万".
            if (yuan.doubleValue() >= 10000) {
                return toWanValue(fen) + "万";
            } else {
                return formatWithGrouping(fen);
            }
        } else {
            return "";
        }
    }

    // 普通精度格式化
    public static String formatPlain(double value) {
        // Up to ten fraction digits with trailing zeros dropped, so 0.1 + 0.2 prints "0.3".
        DecimalFormat df = new DecimalFormat("0.##########"); // 保留10位小数，自动去尾零
        return df.format(value);
    }

    // 百分比格式（如8.00 → 800.00%）
    public static String formatPercent(double value) {
        DecimalFormat df = new DecimalFormat("0.00%");
        // Multiplies by 100: 0.125 gives "12.50%".
        return df.format(value);
    }


    private static String toWanValue(String fen) {
        if (!TextUtils.isEmpty(fen)) {
            BigDecimal fenBigDecimal = new BigDecimal(fen);
            // Division by 10,000 always terminates, so divide without a scale cannot throw here.
            BigDecimal yuan = fenBigDecimal.divide(new BigDecimal("10000"));
            return formatWithGrouping(yuan.toString());
        } else {
            return "";
        }
    }

    public static void main(String[] args) {
    }


    /**
     * 高精度计算，去掉末尾的0
     */
    public static String stripZeros(String bigDecimal) {
        BigDecimal decimal = new BigDecimal(bigDecimal);
        // toPlainString avoids exponent form: "100.00" gives "100" and "1.2300" gives "1.23".
        return decimal.stripTrailingZeros().toPlainString();
    }

    public static String formatTwoDecimals(String amount) {
        if(!TextUtils.isEmpty(amount)) {
            // Truncates toward zero: "3.149" gives "3.14" and "-1.239" gives "-1.23"; null or
            // empty input gives "0.00".
            BigDecimal big = new BigDecimal(amount).setScale(2, RoundingMode.DOWN);
            return big.toPlainString();
        }else {
            return "0.00";
        }
    }
}
