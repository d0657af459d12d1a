/*
 * Builds request signatures as uppercase MD5 hex digests of fields joined in a fixed order.
 */
package com.melvoria.housekeeper.utils;

import java.io.UnsupportedEncodingException;

import util.NonceGenerator;

public class SignUtils {
    //渠道签名，结果转大写
    public static String buildChannelSignature(String channelId, String signinKey, String orderId) {
        // For example, channel "C1", key "K" and order "O9" hash the string
        // "channel_no=C1&channel_key=K&order_id=O9". The result is always 32 uppercase hex
        // characters.
        String original = "channel_no=" + channelId + "&channel_key=" + signinKey + "&order_id=" + orderId;
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(original).toUpperCase();
    }

    //以"|"拼接后取摘要，结果转大写
    public static String buildOrderSignature(String signSalt, String method, String channel_no, String orderId2) {
        // Joins the fields in this order with "|", as in "s|pay|C1|O9". Java string concatenation
        // turns a null field into the text "null".
        String original2 = signSalt + "|" + method + "|" + channel_no + "|" + orderId2;
        try {
            return org.apache.commons.codec.digest.DigestUtils.md5Hex(original2.getBytes("utf-8")).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The empty string is returned only when the UTF-8 conversion throws.
        return "";
    }

    /**
     * Ignores args and only calls NonceGenerator.generate().
     */
    public static void initLibraries(String[] args) {
        NonceGenerator.generate();
    }
}
