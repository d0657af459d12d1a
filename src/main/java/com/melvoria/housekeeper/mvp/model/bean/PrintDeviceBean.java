/*
 * Read-only printer settings whose Parcelable ships the whole object as one JSON string:
 * writeToParcel writes what GsonUtils.toJson2 returns for this object, and CREATOR rebuilds it
 * with GsonUtils.fromJson2. A new field therefore needs no Parcel code, but both ends must keep
 * using this same pair of converters.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvoria.housekeeper.utils.GsonUtils;

import java.util.List;

/**
 * A receipt printer bound to a store (wop/device/page/query): sprtRoute "A" kitchen and counter /
 * "M" kitchen / "C" counter receipts, the copies of each, sprtCup how new dishes go to the kitchen
 * ("ORDER", "CATEGORY", "ITEM"), and per receipt style 1 standard / 0 custom with its items.
 */
public class PrintDeviceBean implements Parcelable {
    private int deviceId;
    private String deviceName;
    private String sn;
    private String key;
    private String firmId;
    private String firmShowName;
    /**
     * Kept as the raw string code, so any value the server sends is stored unchecked.
     */
    private String sprtRoute;
    /**
     * Copy counts per receipt; they read 0 when the server omits them, since nothing here sets a
     * default.
     */
    private int sprtMakePrintTimes;
    private int sprtCheckPrintTimes;
    private String sprtCup;
    /**
     * Style per receipt: 1 standard or 0 custom, and a custom receipt goes with the matching item
     * list below.
     */
    private int sprtMakeStyle;
    private int sprtCheckStyle;
    /**
     * These lists travel only inside the JSON string; PrintItemBean.CREATOR is never called here.
     */
    private List<PrintItemBean> makePrintItemList;
    private List<PrintItemBean> checkPrintItemList;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSn() {
        return sn;
    }

    public String getKey() {
        return key;
    }

    public String getFirmId() {
        return firmId;
    }

    public String getFirmShowName() {
        return firmShowName;
    }

    public String getSprtRoute() {
        return sprtRoute;
    }

    public int getSprtMakePrintTimes() {
        return sprtMakePrintTimes;
    }

    public int getSprtCheckPrintTimes() {
        return sprtCheckPrintTimes;
    }

    public String getSprtCup() {
        return sprtCup;
    }

    public int getSprtMakeStyle() {
        return sprtMakeStyle;
    }

    public int getSprtCheckStyle() {
        return sprtCheckStyle;
    }

    public List<PrintItemBean> getMakePrintItemList() {
        return makePrintItemList;
    }

    public List<PrintItemBean> getCheckPrintItemList() {
        return checkPrintItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonUtils.toJson2(this));
    }

    public static final Creator<PrintDeviceBean> CREATOR = new Creator<PrintDeviceBean>() {
        @Override
        public PrintDeviceBean createFromParcel(Parcel in) {
            // Must read exactly the one string that writeToParcel wrote; a null or malformed
            // string gives whatever fromJson2 returns for it.
            return GsonUtils.fromJson2(in.readString(), PrintDeviceBean.class);
        }

        @Override
        public PrintDeviceBean[] newArray(int size) {
            return new PrintDeviceBean[size];
        }
    };
}
