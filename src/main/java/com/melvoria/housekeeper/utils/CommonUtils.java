/*
 * Static helpers for strings and images: comma joining, query-string parsing into a map (which
 * extractSn also uses to pull an sn value out of a URL), number formatting, Base64 data-URL
 * decoding and stripping of leading zeros.
 */
package com.melvoria.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:工具类
 */
public class CommonUtils {

    public static String joinWithComma(ArrayList<String> array){
        StringBuilder sb = new StringBuilder();
        for (String s : array) {
            sb.append(s).append(",");
        }
        if (sb.length() > 0){
            // Removes the comma appended after the last element, so [a, b] gives a,b and an empty
            // list gives an empty string.
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    public static Map<String, String> parseQuery(String query){
        if (query == null || query.length() == 0) return null;
        String[] kvs = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (String kv : kvs) {
            // Splitting with limit 2 keeps any later equals signs in the value, so k=a=b maps k to
            // a=b. A pair without = maps to an empty string, and a repeated key keeps its last
            // value.
            String[] vs = kv.split("=", 2);
            map.put(vs[0], vs.length > 1 ? vs[1] : "");
        }
        return map;
    }

    public static String formatNumber(String numberStr){
        // 去掉数字末尾多余的0
        if (numberStr == null || numberStr.length() == 0) return "";
        // Going through double and then BigDecimal.valueOf turns 12.500 into 12.5 and 100.0 into
        // 100, because toPlainString avoids the 1E+2 form that stripTrailingZeros produces; input
        // that is not a number throws NumberFormatException.
        BigDecimal price = BigDecimal.valueOf(Double.parseDouble(numberStr));
        return price.stripTrailingZeros().toPlainString();
    }

    public static String extractSn(String input){
        if (input.contains("http")){
            try {
                URL url = new URL(input);
                Map<String, String> query = parseQuery(url.getQuery());
                // With no sn query parameter, the last path segment is used, so an address ending
                // in /ABC123 gives ABC123; a malformed URL falls through to the trimmed input.
                if (query == null || TextUtils.isEmpty(query.get("sn"))){
                    String[] parts = input.split("/");
                    return parts[parts.length-1].trim();
                }
                return query.get("sn").trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return input.trim();
    }

    public static Bitmap decodeBase64Bitmap(String value){
        try {
            // Expects a data-URL prefix before the first comma; input with no comma fails here,
            // and the method then returns null.
            String base64StringOnly = value.split(",")[1];
            byte[] imageBytes = Base64.decode(base64StringOnly, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String stripLeadingZeros(String input) {
        // Removes only the leading run of zeros: 007 gives 7, and 000 gives an empty string.
        return input.replaceAll("^(0+)", "");
    }



}
