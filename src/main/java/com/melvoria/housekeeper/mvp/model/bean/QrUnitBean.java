/*
 * Carries a goods unit's id and name between screens as a Parcelable. The constructor that takes a
 * Parcel must read the fields in the same order that writeToParcel writes them.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods unit of a QR-order store (e.g. "份", "杯").
 */
public class QrUnitBean implements Parcelable {
    /**
     * The id the server gives the unit; it stays 0 when the empty constructor is used.
     */
    private int unitId;
    private String unitName;

    public QrUnitBean() {
    }

    public QrUnitBean(int unitId, String unitName) {
        this.unitId = unitId;
        this.unitName = unitName;
    }

    public int getUnitId() { return unitId; }
    public String getUnitName() { return unitName; }

    /**
     * Reads the int before the string, matching writeToParcel; swapping one side alone would shift
     * the name's bytes into the id.
     */
    protected QrUnitBean(Parcel in) {
        unitId = in.readInt();
        unitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(unitId);
        dest.writeString(unitName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrUnitBean> CREATOR = new Creator<QrUnitBean>() {
        @Override
        public QrUnitBean createFromParcel(Parcel in) {
            return new QrUnitBean(in);
        }

        @Override
        public QrUnitBean[] newArray(int size) {
            return new QrUnitBean[size];
        }
    };
}
