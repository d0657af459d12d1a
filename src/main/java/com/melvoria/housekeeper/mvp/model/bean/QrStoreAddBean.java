/*
 * Mutable store settings handed to each settings sub-screen through a Parcel, with setters that
 * let a screen edit one setting at a time. Nine fields cross the Parcel in one fixed order, from
 * storeId to checkType.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A QR-order store's settings as wop/store/query returns them; passed to the settings sub-screens
 * under "BUNDLE_KEY1". storeBusinessStatus 1 open / 0 resting, orderType 1 several people order
 * together, checkType 1 order first / 0 pay first.
 */
public class QrStoreAddBean implements Parcelable {
    private int storeId;
    private String storeMobile;
    private String storeFixed;
    private String storeBusinessAddress;
    private String storeImage;
    private String storeNotice;
    private int storeBusinessStatus;
    private int orderType;
    private int checkType;
    /** Delivery 1 by the store itself / 0 none, and pick-up 1 on / 0 off (QrDelivertyActivity; not parcelled). */
    private int deliveryModel;
    /**
     * Like deliveryModel, offline is left out of the Parcel, so it reads 0 after unparcelling; it
     * has only a getter.
     */
    private int offline;

    /**
     * The no-argument constructor leaves every field 0 or null.
     */
    public QrStoreAddBean() {
    }

    /**
     * Reads storeId through checkType in exactly the order writeToParcel writes them;
     * deliveryModel and offline are not read, so they stay 0.
     */
    protected QrStoreAddBean(Parcel in) {
        storeId = in.readInt();
        storeMobile = in.readString();
        storeFixed = in.readString();
        storeBusinessAddress = in.readString();
        storeImage = in.readString();
        storeNotice = in.readString();
        storeBusinessStatus = in.readInt();
        orderType = in.readInt();
        checkType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine fields only; adding a field to the Parcel means writing it here and reading
        // it at the same spot in the Parcel constructor, or every later read shifts.
        dest.writeInt(storeId);
        dest.writeString(storeMobile);
        dest.writeString(storeFixed);
        dest.writeString(storeBusinessAddress);
        dest.writeString(storeImage);
        dest.writeString(storeNotice);
        dest.writeInt(storeBusinessStatus);
        dest.writeInt(orderType);
        dest.writeInt(checkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrStoreAddBean> CREATOR = new Creator<QrStoreAddBean>() {
        @Override
        public QrStoreAddBean createFromParcel(Parcel in) {
            return new QrStoreAddBean(in);
        }

        @Override
        public QrStoreAddBean[] newArray(int size) {
            return new QrStoreAddBean[size];
        }
    };

    /**
     * storeId has no setter, so it keeps the value it was parsed or unparcelled with.
     */
    public int getStoreId() {
        return storeId;
    }

    public String getStoreMobile() {
        return storeMobile;
    }

    public void setStoreMobile(String storeMobile) {
        this.storeMobile = storeMobile;
    }

    public String getStoreFixed() {
        return storeFixed;
    }

    public void setStoreFixed(String storeFixed) {
        this.storeFixed = storeFixed;
    }

    public String getStoreBusinessAddress() {
        return storeBusinessAddress;
    }

    public void setStoreBusinessAddress(String storeBusinessAddress) {
        this.storeBusinessAddress = storeBusinessAddress;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getStoreNotice() {
        return storeNotice;
    }

    public void setStoreNotice(String storeNotice) {
        this.storeNotice = storeNotice;
    }

    public int getStoreBusinessStatus() {
        return storeBusinessStatus;
    }

    /**
     * Stored as given, with 1 or 0 expected; nothing here rejects other values.
     */
    public void setStoreBusinessStatus(int storeBusinessStatus) {
        this.storeBusinessStatus = storeBusinessStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getCheckType() {
        return checkType;
    }

    /**
     * Stored unchecked, like the other int flags.
     */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getDeliveryModel() {
        return deliveryModel;
    }

    public int getOffline() {
        return offline;
    }
}
