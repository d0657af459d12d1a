/*
 * Wraps the merchant list; getData returns the parsed list itself, which is null when the answer
 * has no data. Each entry travels as a Parcelable of two strings.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The merchants of the login (mer/finance/getAllMerchant.do): {data: [{merchantName, merchantNo}]}.
 */
public class AllMerEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One merchant; the picked one goes back to the caller (Parcelable). */
    public static class DataBean implements Parcelable {
        private String merchantName;
        private String merchantNo;

        /**
         * CREATOR uses this to rebuild an entry from its two parcelled strings.
         */
        public DataBean(String merchantName, String merchantNo) {
            this.merchantName = merchantName;
            this.merchantNo = merchantNo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        /**
         * 0 because the parcel holds only strings, no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(merchantName);
            dest.writeString(merchantNo);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so merchantName is read before
                // merchantNo, matching writeToParcel; both sides must keep the two strings in this
                // order.
                return new DataBean(in.readString(), in.readString());
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
