/*
 * Holds one custom label/answer pair. It is Parcelable so ReceiptOrderBean.RowsBean can write its
 * item list with writeTypedList and read it back through CREATOR. The key is written before the
 * value and read back in that same order.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** One custom field a payer filled in on a receipt order: its label (key) and answer (val). */
public class ReceiptOrderItemVal implements Parcelable {
    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    /**
     * Either string may be null; Parcel's writeString and readString carry null through unchanged.
     */
    protected ReceiptOrderItemVal(Parcel in) {
        key = in.readString();
        val = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(val);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReceiptOrderItemVal> CREATOR = new Creator<ReceiptOrderItemVal>() {
        @Override
        public ReceiptOrderItemVal createFromParcel(Parcel in) {
            return new ReceiptOrderItemVal(in);
        }

        @Override
        public ReceiptOrderItemVal[] newArray(int size) {
            return new ReceiptOrderItemVal[size];
        }
    };
}
