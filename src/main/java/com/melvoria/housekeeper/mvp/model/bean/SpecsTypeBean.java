/*
 * Groups spec values under a type name for an expandable list, keeping the values in the inherited
 * sub-item list. It carries the type together with all its values as one Parcelable.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

/**
 * A goods spec type (e.g. "杯型") with its values as sub-items.
 */
public class SpecsTypeBean extends AbstractExpandableItem<SpecsBean> implements Parcelable {
    private String specsTypeName;

    public SpecsTypeBean() {
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public String getSpecsTypeName() {
        return specsTypeName;
    }

    public void setSpecsTypeName(String specsTypeName) {
        this.specsTypeName = specsTypeName;
    }

    protected SpecsTypeBean(Parcel in) {
        specsTypeName = in.readString();
        // Rebuilds the sub-items with SpecsBean.CREATOR, so each value is read by SpecsBean's own
        // Parcel constructor; a null list written by writeTypedList comes back null.
        mSubItems = in.createTypedArrayList(SpecsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specsTypeName);
        dest.writeTypedList(mSubItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecsTypeBean> CREATOR = new Creator<SpecsTypeBean>() {
        @Override
        public SpecsTypeBean createFromParcel(Parcel in) {
            return new SpecsTypeBean(in);
        }

        @Override
        public SpecsTypeBean[] newArray(int size) {
            return new SpecsTypeBean[size];
        }
    };
}
