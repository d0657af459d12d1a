/*
 * Models a page of receiving emails: total counts them across all pages, and rows holds this page.
 * Each RowsBean is Parcelable, writing id then email and reading them back in that order, so a
 * chosen address can be passed to another screen with its id intact.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One page of the merchant's receiving emails (for receipt downloads): the total and the rows. */
public class ReceiptEmailBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /** One receiving email: its id (sent as emailId with a download request) and address. */
    public static class RowsBean implements Parcelable {
        /**
         * An int, so it reads 0 when absent.
         */
        private int id;
        private String email;

        public int getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        protected RowsBean(Parcel in) {
            id = in.readInt();
            email = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(email);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the row holds no file descriptors.
            return 0;
        }

        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
