/*
 * Keeps the QR card settings in DataBean, which is Parcelable so it can travel to CodeSetActivity
 * inside an Intent. The Parcel constructor reads amount, then title, in the same order
 * writeToParcel writes them. Any new field must be added at the same place in both, or the values
 * read back will be misaligned.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A QR card's code settings (mer/deviceCashier/getInfo.do): data {amount, title}, the fixed amount
 * in yuan (0 when none) and the title shown above the code. DataBean is handed to CodeSetActivity.
 */
public class PosSetEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        /**
         * A double, so it is 0.0 both when no fixed amount is set and when the field is absent.
         */
        private double amount;
        private String title;

        protected DataBean(Parcel in) {
            amount = in.readDouble();
            title = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(amount);
            dest.writeString(title);
        }

        public double getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }
    }
}
