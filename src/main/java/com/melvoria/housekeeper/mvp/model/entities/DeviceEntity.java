package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A merchant's device (cashier POS, QR card, speaker, fitting). DataBean is one device; it is
 * passed between screens as a Parcelable.
 */
public class DeviceEntity {

    public static class DataBean implements Parcelable {
        private String sn;
        private String device_name;
        private String device_type;
        private String product_category;
        private String product_category_name;
        private String shop_id;
        private String shop_code;
        private String shop_name;
        /** Picked on a selection list; not sent by the server. */
        private boolean check;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            sn = in.readString();
            device_name = in.readString();
            device_type = in.readString();
            product_category = in.readString();
            product_category_name = in.readString();
            shop_id = in.readString();
            shop_code = in.readString();
            shop_name = in.readString();
            check = in.readByte() != 0;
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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sn);
            dest.writeString(device_name);
            dest.writeString(device_type);
            dest.writeString(product_category);
            dest.writeString(product_category_name);
            dest.writeString(shop_id);
            dest.writeString(shop_code);
            dest.writeString(shop_name);
            dest.writeByte((byte) (check ? 1 : 0));
        }

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getProduct_category() {
            return product_category;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_code() {
            return shop_code;
        }

        public String getShop_name() {
            return shop_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
