/*
 * Implements Parcelable with no fields, so a list of these passes through a Bundle but carries
 * nothing except how many items it holds.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An extra parameter for an H5 page, handed to H5WebActivity / H5WebFragment as a parcelable list
 * ("BUNDLE_KEY3"); the screens keep the list but read nothing from its items.
 */
public class H5ParmEntity implements Parcelable {

    public H5ParmEntity() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any added field must go into
     * both, in the same order.
     */
    protected H5ParmEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<H5ParmEntity> CREATOR = new Creator<H5ParmEntity>() {
        @Override
        public H5ParmEntity createFromParcel(Parcel in) {
            return new H5ParmEntity(in);
        }

        @Override
        public H5ParmEntity[] newArray(int size) {
            return new H5ParmEntity[size];
        }
    };
}
