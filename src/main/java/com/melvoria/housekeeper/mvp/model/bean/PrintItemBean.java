/*
 * One printable receipt line, read-only except for enable and isMust. It is parcelled as one JSON
 * string through the GsonUtils pair, so changes made through the setters travel with it.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvoria.housekeeper.utils.GsonUtils;

/**
 * One line a receipt printer can print (wop/device/printItem/query): its name, the sample text desc
 * shown in the preview, the field val it prints, the receipt part position "H" head / "B" body /
 * "F" foot, the order category it belongs to (0 dine-in, 1 pick-up, 2 delivery), enable 1 printed /
 * 0 not, and isMust 1 when it can't be turned off.
 */
public class PrintItemBean implements Parcelable {
    private int itemId;
    private String name;
    private String desc;
    private String val;
    /**
     * The code is a single letter compared as a string; any other value is stored unchanged.
     */
    private String position;
    private int orderCategory;
    /**
     * These flags are ints, 1 or 0, not booleans, so set them with setEnable(1) or setEnable(0).
     */
    private int enable;
    private int isMust;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getVal() {
        return val;
    }

    public String getPosition() {
        return position;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Nothing here stops a line whose isMust is 1 from being switched off; that check must be made
     * before the call.
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same JSON-string scheme as PrintDeviceBean: one string goes out and CREATOR below reads
        // it back.
        dest.writeString(GsonUtils.toJson2(this));
    }

    public static final Creator<PrintItemBean> CREATOR = new Creator<PrintItemBean>() {
        @Override
        public PrintItemBean createFromParcel(Parcel in) {
            return GsonUtils.fromJson2(in.readString(), PrintItemBean.class);
        }

        @Override
        public PrintItemBean[] newArray(int size) {
            return new PrintItemBean[size];
        }
    };
}
