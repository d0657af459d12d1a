/*
 * Carries one coupon between screens as a Parcelable: the Parcel constructor and writeToParcel
 * move the thirteen fields in one fixed order, and CREATOR rebuilds the coupon. The getters expose
 * the coded fields as raw numbers, so callers map validStart, audienceType, takeLimit and status
 * to text themselves.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One money-off coupon of the merchant (mer/coupon/saveCouponMate): "满withAmount减usedAmount",
 * quota coupons to give, tookCount taken so far, valid from validStartTime to validEndTime
 * (validStart 1 the day it is taken, 2 the next day), audienceType 1 anyone / 2 members only,
 * takeLimit 1 no limit / 2 takeCount per customer; status 1 running, 2 ended, 3 expired.
 */
public class CouponBean implements Parcelable {
    private int id;
    private String title;
    /**
     * The threshold and the discount as doubles; for "满100减10", withAmount is 100 and usedAmount
     * is 10.
     */
    private double withAmount;
    private double usedAmount;
    private int quota;
    private int tookCount;
    private int validStart;
    private String validStartTime;
    private String validEndTime;
    private int audienceType;
    private int takeLimit;
    /**
     * Matters only when takeLimit is 2; with takeLimit 1 there is no per-customer cap.
     */
    private int takeCount;
    private int status;

    /**
     * The only constructor. It reads an int, a string, two doubles, three ints, two strings and
     * four ints, the exact order writeToParcel writes, so any change to the fields must be made in
     * both places at once.
     */
    protected CouponBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        withAmount = in.readDouble();
        usedAmount = in.readDouble();
        quota = in.readInt();
        tookCount = in.readInt();
        validStart = in.readInt();
        validStartTime = in.readString();
        validEndTime = in.readString();
        audienceType = in.readInt();
        takeLimit = in.readInt();
        takeCount = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeDouble(withAmount);
        dest.writeDouble(usedAmount);
        dest.writeInt(quota);
        dest.writeInt(tookCount);
        dest.writeInt(validStart);
        dest.writeString(validStartTime);
        dest.writeString(validEndTime);
        dest.writeInt(audienceType);
        dest.writeInt(takeLimit);
        dest.writeInt(takeCount);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are held.
        return 0;
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            // Returns an empty array of the requested size for the parcel framework.
            return new CouponBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getWithAmount() {
        return withAmount;
    }

    public double getUsedAmount() {
        return usedAmount;
    }

    public int getQuota() {
        return quota;
    }

    public int getTookCount() {
        return tookCount;
    }

    public int getValidStart() {
        return validStart;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public int getAudienceType() {
        return audienceType;
    }

    public int getTakeLimit() {
        return takeLimit;
    }

    public int getTakeCount() {
        return takeCount;
    }

    public int getStatus() {
        return status;
    }
}
