/*
 * Holds the list of packages on sale; each row can travel between screens as a Parcelable, while
 * the outer list object cannot.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The e-ticket (voice box) packages one can buy. */
public class VoiceConfigBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Parcelable {
        private int id;
        private float comboAmt;
        private int comboPeriod;
        private String comboDesc;

        public int getId() {
            return id;
        }

        public float getComboAmt() {
            return comboAmt;
        }

        public int getComboPeriod() {
            return comboPeriod;
        }

        public String getComboDesc() {
            return comboDesc;
        }

        /**
         * Reads in the exact order writeToParcel writes (int, float, int, string); changing one
         * side without the other mixes up the fields.
         */
        protected RowsBean(Parcel in) {
            id = in.readInt();
            comboAmt = in.readFloat();
            comboPeriod = in.readInt();
            comboDesc = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeFloat(comboAmt);
            dest.writeInt(comboPeriod);
            dest.writeString(comboDesc);
        }

        @Override
        public int describeContents() {
            // 0 because a row holds no file descriptors.
            return 0;
        }

        /**
         * Android finds this by its name CREATOR to rebuild rows, alone or in arrays, so it must
         * stay public, static and so named.
         */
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
