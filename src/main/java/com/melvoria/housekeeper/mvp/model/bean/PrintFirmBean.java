/*
 * Read-only maker and model record, parcelled as one JSON string through the GsonUtils pair, so
 * writeToParcel and createFromParcel must stay symmetric: one string goes out and the same string
 * comes back in.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvoria.housekeeper.utils.GsonUtils;

/**
 * A printer maker and model (wop/device/getFirmInfo, wop/device/queryDeviceBySn): firmId, its
 * names, and deviceType, the model sent as "dType" when a printer is added.
 */
public class PrintFirmBean implements Parcelable {
    private String firmId;
    private String firmName;
    private String firmShowName;
    private String deviceType;

    public String getFirmId() {
        return firmId;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getFirmShowName() {
        return firmShowName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object travels as this single string; there are no per-field Parcel writes
        // whose order must be kept.
        dest.writeString(GsonUtils.toJson2(this));
    }

    public static final Creator<PrintFirmBean> CREATOR = new Creator<PrintFirmBean>() {
        @Override
        public PrintFirmBean createFromParcel(Parcel in) {
            // Reads back the one string written above and lets GsonUtils rebuild the object from
            // it.
            return GsonUtils.fromJson2(in.readString(), PrintFirmBean.class);
        }

        @Override
        public PrintFirmBean[] newArray(int size) {
            return new PrintFirmBean[size];
        }
    };
}
