/*
 * Holds one spec value and carries it between screens as a Parcelable. The three-argument
 * constructor builds a new value in the app, leaving specsId at 0 and specsTypeName null. The type
 * name is set afterwards through its setter. specsId has no setter, so code here sets it only in
 * the Parcel constructor.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value of a goods spec type, e.g. "大杯" for 3 yuan more: specsChoiceType 1 single choice / 0
 * several; specsId 0 until the server has stored it.
 */
public class SpecsBean implements Parcelable {
    private int specsId;
    private String specsTypeName;
    private int specsChoiceType;
    private String specsDesc;
    /**
     * The price is kept as text, e.g. "3.00", and nothing here parses it, so callers must parse it
     * before any arithmetic.
     */
    private String specsPrice;

    public SpecsBean() {
    }

    public SpecsBean(int specsChoiceType, String specsDesc, String specsPrice) {
        this.specsChoiceType = specsChoiceType;
        this.specsDesc = specsDesc;
        this.specsPrice = specsPrice;
    }

    public int getSpecsId() { return specsId; }
    public String getSpecsTypeName() { return specsTypeName; }
    public int getSpecsChoiceType() { return specsChoiceType; }
    public String getSpecsDesc() { return specsDesc; }
    public String getSpecsPrice() { return specsPrice; }

    public void setSpecsTypeName(String specsTypeName) {
        this.specsTypeName = specsTypeName;
    }

    public void setSpecsChoiceType(int specsChoiceType) {
        this.specsChoiceType = specsChoiceType;
    }

    public void setSpecsDesc(String specsDesc) {
        this.specsDesc = specsDesc;
    }

    public void setSpecsPrice(String specsPrice) {
        this.specsPrice = specsPrice;
    }

    /**
     * Reads the id, type name, choice type, description and price in the order writeToParcel
     * writes them. The two ints and three strings must never be reordered on one side alone, or
     * the strings land in the wrong fields.
     */
    protected SpecsBean(Parcel in) {
        specsId = in.readInt();
        specsTypeName = in.readString();
        specsChoiceType = in.readInt();
        specsDesc = in.readString();
        specsPrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(specsId);
        dest.writeString(specsTypeName);
        dest.writeInt(specsChoiceType);
        dest.writeString(specsDesc);
        dest.writeString(specsPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecsBean> CREATOR = new Creator<SpecsBean>() {
        @Override
        public SpecsBean createFromParcel(Parcel in) {
            return new SpecsBean(in);
        }

        @Override
        public SpecsBean[] newArray(int size) {
            return new SpecsBean[size];
        }
    };
}
