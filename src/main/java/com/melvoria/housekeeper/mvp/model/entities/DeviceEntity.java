/*
 * Defines DataBean, a device row that Android can flatten into a Parcel and rebuild, so it can
 * travel in an Intent or Bundle between screens. The protected Parcel constructor and
 * writeToParcel must list the fields in the same order, and CREATOR connects that constructor to
 * the framework. Beyond the server's fields, check records a selection made on screen and travels
 * with the parcel. device_type can be overwritten by the caller.
 */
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
        /** 0 the payment devices, 1 the Android cashiers (the two tabs of MinePosNewActivity). */
        private int device_type;
        private String product_category;
        private String product_category_name;
        private String shop_id;
        private String shop_code;
        private String shop_name;
        private String wx_status;
        private int is_freeze;
        private String device_pic_url;
        /** The fixed amount of a QR card's code, in yuan as text ("" when none is set). */
        private String cashierAmount;
        private String cashierTitle;
        /** Picked on a selection list; not sent by the server. */
        private boolean check;

        /**
         * The public no-argument constructor builds an instance with every field unset.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; one extra or missing
         * read shifts every later value.
         */
        protected DataBean(Parcel in) {
            sn = in.readString();
            device_name = in.readString();
            device_type = in.readInt();
            product_category = in.readString();
            product_category_name = in.readString();
            shop_id = in.readString();
            shop_code = in.readString();
            shop_name = in.readString();
            wx_status = in.readString();
            is_freeze = in.readInt();
            device_pic_url = in.readString();
            cashierAmount = in.readString();
            cashierTitle = in.readString();
            // check travels as a single byte, 1 for true and 0 for false, because Parcel's
            // readBoolean and writeBoolean exist only from API 29, while the byte methods work on
            // every level.
            check = in.readByte() != 0;
        }

        /**
         * The framework calls createFromParcel through this field, which must be public, static,
         * final and named CREATOR.
         */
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
            dest.writeInt(device_type);
            dest.writeString(product_category);
            dest.writeString(product_category_name);
            dest.writeString(shop_id);
            dest.writeString(shop_code);
            dest.writeString(shop_name);
            dest.writeString(wx_status);
            dest.writeInt(is_freeze);
            dest.writeString(device_pic_url);
            dest.writeString(cashierAmount);
            dest.writeString(cashierTitle);
            // The last value written, matching the last read in the Parcel constructor.
            dest.writeByte((byte) (check ? 1 : 0));
        }

        public String getSn() {
            return sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public int getDevice_type() {
            return device_type;
        }

        /**
         * The only setter besides setCheck, so device_type can change after parsing; the new value
         * is what writeToParcel passes on.
         */
        public void setDevice_type(int device_type) {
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

        public String getWx_status() {
            return wx_status;
        }

        public int getIs_freeze() {
            return is_freeze;
        }

        public String getDevice_pic_url() {
            return device_pic_url;
        }

        /** The amount as a number; 0 when none is set, NumberFormatException when it is not one. */
        public double getCashierAmount() {
            // For example, "12.50" gives 12.5, while "" and null both give 0; text such as "abc"
            // reaches Double.parseDouble and fails there.
            return cashierAmount == null || cashierAmount.isEmpty() ? 0 : Double.parseDouble(cashierAmount);
        }

        public String getCashierTitle() {
            return cashierTitle;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
