/*
 * Holds one payer-information item and passes it between screens as a Parcelable. writeToParcel
 * and the Parcel constructor share a fixed order: title, then the must flag, then the options
 * list.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One piece of information a receipt asks its payer for: its title, whether it must be given and,
 * for a choice, the options (null for free text).
 */
public class ReceiptMsgBean implements Parcelable {
    private String title;
    private boolean must;
    private List<String> subTitles;

    public ReceiptMsgBean() {
    }

    protected ReceiptMsgBean(Parcel in) {
        title = in.readString();
        // The boolean travels as a byte: true is written as 1, and any non-zero byte reads back as
        // true.
        must = in.readByte() != 0;
        // A null options list is written as null and read back as null, so a free-text item keeps
        // its null after the Parcel round trip.
        subTitles = in.createStringArrayList();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public List<String> getSubTitles() {
        return subTitles;
    }

    public void setSubTitles(List<String> subTitles) {
        this.subTitles = subTitles;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // This byte must stay between the title and the list, because the constructor reads it at
        // that position.
        dest.writeByte((byte) (must ? 1 : 0));
        dest.writeStringList(subTitles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReceiptMsgBean> CREATOR = new Creator<ReceiptMsgBean>() {
        @Override
        public ReceiptMsgBean createFromParcel(Parcel in) {
            return new ReceiptMsgBean(in);
        }

        @Override
        public ReceiptMsgBean[] newArray(int size) {
            return new ReceiptMsgBean[size];
        }
    };
}
