/*
 * Fills __ADS_…__ placeholder tokens in URL strings with runtime values: touch coordinates and
 * view size, event time, an encrypted bid price, loss reason, click type, and motion readings
 * taken from MotionRecordStore. The replace methods return a new string and, where an exception is
 * caught, the input unchanged. joinList and splitToList convert between a list of URLs and one
 * comma-separated string, so they round-trip only items that contain no commas.
 */
package com.dalnerio.biz.utils;

import android.text.TextUtils;

import com.dalnerio.core.crypto.BidPriceCipher;
import com.dalnerio.core.model.AdPositionInfo;
import com.dalnerio.core.time.ClockManager;
import com.dalnerio.core.motion.MotionRecordStore;
import com.dalnerio.core.motion.entity.MotionSample;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * 宏替换工具类
 *
 */
public class MacroReplacer {

    /**
     * 替换点击坐标宏
     *
     * @param beReplaceStr 原 url字符串
     * @param positionInfo 要替换的坐标信息
     * @return 替换后的字符串
     */
    public static String replaceAdPositionMacros(String beReplaceStr, AdPositionInfo positionInfo) {
        // A null position fills every coordinate and size macro with 0.
        if (positionInfo == null) {
            return replaceDisplayMacros(beReplaceStr, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        return replaceDisplayMacros(beReplaceStr, positionInfo.getDownX(), positionInfo.getDownY(), positionInfo.getUpX(), positionInfo.getUpY(),
                positionInfo.getAbsDownX(), positionInfo.getAbsDownY(), positionInfo.getAbsUpX(), positionInfo.getAbsUpY(), positionInfo.getWidth(), positionInfo.getHeight());
    }

    /**
     * 替换事件时间
     *
     * @param beReplaceStr 原 url字符串
     * @return 替换后的字符串
     */
    public static String replaceEventTime(String beReplaceStr) {
        String newStr;
        try {
            long currentTime = ClockManager.getInstance().getCurrentTime();
            // replaceAll takes a regex, but these tokens contain only letters and underscores, so
            // they match literally. The seconds value is truncated, so 12345 ms gives 12. A null
            // input throws inside the try and comes back as null.
            newStr = beReplaceStr.replaceAll("__ADS_EVENT_TIME__", "" + (currentTime / 1000));
            newStr = newStr.replaceAll("__ADS_EVENT_MILLI_TIME__", "" + currentTime);
        } catch (Exception e) {
            newStr = beReplaceStr;
            e.printStackTrace();
        }
        return newStr;
    }

    /**
     * 替换点击坐标宏
     *
     * @param beReplaceStr 原 url字符串
     * @param downX        相对触点的x坐标
     * @param downY        相对触点的y坐标
     * @param upX          相对触点的x坐标
     * @param upY          相对触点的y坐标
     * @param absDownX     绝对触点的x坐标
     * @param absDownY     绝对触点的y坐标
     * @param absUpX       绝对触点的x坐标
     * @param absUpY       绝对触点的y坐标
     * @param width        当前view的宽
     * @param height       当前view的高
     */
    public static String replaceDisplayMacros(String beReplaceStr, int downX, int downY, int upX, int upY, int absDownX, int absDownY, int absUpX, int absUpY, int width, int height) {
        if (beReplaceStr == null)
            return null;
        String newStr = null;
        try {
            newStr = beReplaceStr.replace("__ADS_DOWN_X__", downX + "");
            newStr = newStr.replace("__ADS_ABS_DOWN_X__", absDownX + "");

            newStr = newStr.replace("__ADS_DOWN_Y__", downY + "");
            newStr = newStr.replace("__ADS_ABS_DOWN_Y__", absDownY + "");

            newStr = newStr.replace("__ADS_UP_X__", upX + "");
            newStr = newStr.replace("__ADS_ABS_UP_X__", absUpX + "");

            newStr = newStr.replace("__ADS_UP_Y__", upY + "");
            newStr = newStr.replace("__ADS_ABS_UP_Y__", absUpY + "");

            newStr = newStr.replace("__ADS_WIDTH__", width + "");

            newStr = newStr.replace("__ADS_HEIGHT__", height + "");

            // Brackets are percent-encoded across the whole string, including any already in the
            // original URL, not only in substituted values.
            newStr = newStr.replace("[", "%5b");
            newStr = newStr.replace("]", "%5d");
        } catch (Exception e) {
            newStr = beReplaceStr;
            e.printStackTrace();
        }
        return newStr;
    }

    /**
     * 替换出价宏
     */
    public static String replaceBidPrice(String beReplaceStr, int bidPrice) {
        String newStr = beReplaceStr;
        try {
            // The decimal price is encrypted with BidPriceCipher and the result is URL-encoded as
            // UTF-8. If either step throws, the input is returned untouched.
            newStr = newStr.replace("__ADS_BID_PRICE__", URLEncoder.encode(BidPriceCipher.encrypt(String.valueOf(bidPrice), "YOUR_16_CHAR_KEY"), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newStr;
    }

    /**
     * 替换出价宏以及失败原因宏
     */
    public static String replaceBidPriceAndLossReason(String beReplaceStr, int bidPrice, int lossReason) {
        String newStr = beReplaceStr;
        try {
            // Both replacements share one try, so a failed encryption also leaves
            // __ADS_LOSS_REASON__ in place.
            newStr = newStr.replace("__ADS_BID_PRICE__", URLEncoder.encode(BidPriceCipher.encrypt(String.valueOf(bidPrice), "YOUR_16_CHAR_KEY"), "UTF-8"));
            newStr = newStr.replace("__ADS_LOSS_REASON__", String.valueOf(lossReason));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newStr;
    }

    /**
     * 替换点击类型宏
     */
    public static String replaceClickType(String beReplaceStr, int clickType) {
        String newStr = beReplaceStr;
        try {
            // A null input throws here and is returned as null.
            newStr = newStr.replace("__ADS_CLICK_TYPE__", "" + clickType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newStr;
    }

    /**
     * 替换motionId
     */
    public static String replaceMotionMacros(String beReplaceStr, String motionId) {
        String newStr = beReplaceStr;
        if (!TextUtils.isEmpty(motionId)) {
            // Types other than 1 and 5 substitute nothing, but the record is still removed below.
            MotionSample motionSample = MotionRecordStore.getInstance().getRecord(motionId);
            if (motionSample != null) {
                // 1: 加速度数据, 5: 转动数据
                if (motionSample.getType() == 1) {
                    newStr = newStr.replaceAll("__ADS_ACC_MAX_X__", "" + motionSample.getAccMaxX());
                    newStr = newStr.replaceAll("__ADS_ACC_MAX_Y__", "" + motionSample.getAccMaxY());
                    newStr = newStr.replaceAll("__ADS_ACC_MAX_Z__", "" + motionSample.getAccMaxZ());
                } else if (motionSample.getType() == 5) {
                    newStr = newStr.replaceAll("__ADS_TURN_X__", "" + motionSample.getTurnX());
                    newStr = newStr.replaceAll("__ADS_TURN_Y__", "" + motionSample.getTurnY());
                    newStr = newStr.replaceAll("__ADS_TURN_Z__", "" + motionSample.getTurnZ());
                    newStr = newStr.replaceAll("__ADS_TURN_MILLI_TIME__", "" + motionSample.getTurnTime());
                }

                // Removing the record means a motion id fills macros only once; a second call with
                // the same id leaves the tokens as they are.
                MotionRecordStore.getInstance().removeRecord(motionId);
            }
        }

        return newStr;
    }

    /**
     * 拼接list
     */
    public static String joinList(List<String> list) {
        StringBuilder sb = new StringBuilder();

        // Returns null rather than "" for a null or empty list; ["a","b"] gives "a,b".
        if (list == null || list.size() == 0)
            return null;

        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * 按逗号拆分为list
     */
    public static List<String> splitToList(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }

        // split drops trailing empty pieces, so "a,b," gives [a, b]. Arrays.asList returns a
        // fixed-size list whose add and remove throw UnsupportedOperationException.
        String[] urlArray = urlStr.split(",");
        List<String> urlList = Arrays.asList(urlArray);

        return urlList;
    }

    /**
     * 替换大小宏
     */
    public static String replaceSizeMacros(String beReplaceStr, int width, int height) {
        try {
            // Uses the same size tokens as replaceDisplayMacros but skips bracket encoding; a null
            // input is returned as null.
            String newStr = beReplaceStr.replace("__ADS_WIDTH__", width + "");
            newStr = newStr.replace("__ADS_HEIGHT__", height + "");
            return newStr;
        } catch (Exception e) {
            // ignore
        }

        return beReplaceStr;
    }
}
