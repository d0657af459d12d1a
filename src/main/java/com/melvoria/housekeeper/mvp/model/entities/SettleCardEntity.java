/*
 * Carries the settlement card in a code/msg/data envelope, with the card itself Parcelable so it
 * can be put in an Intent. writeToParcel and the Parcel constructor must handle the four strings
 * in the same order: merchantType, bankName, accountNo, accountName. A Parcel keeps no field
 * names, so reordering one side, or adding a field to only one side, shifts the values read back
 * into the wrong fields. CREATOR is what Android uses to rebuild the card from a Parcel.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The merchant's settlement card {code, msg, data}: success is code "0000".
 */
public class SettleCardEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The card: merchantType "00" private account of the legal person, "01" private account of
     * another person, "10" company account; the bank's name; the account number; the holder.
     * Parcelable, as the withdrawal screen hands it to SettleCardActivity.
     */
    public static class DataBean implements Parcelable {
        private String merchantType;
        private String bankName;
        private String accountNo;
        private String accountName;

        public String getMerchantType() {
            return merchantType;
        }

        public String getBankName() {
            return bankName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getAccountName() {
            return accountName;
        }

        /**
         * Needed beside the Parcel constructor, because declaring that one removes the implicit
         * no-argument constructor.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes.
         */
        protected DataBean(Parcel in) {
            merchantType = in.readString();
            bankName = in.readString();
            accountNo = in.readString();
            accountName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(merchantType);
            dest.writeString(bankName);
            dest.writeString(accountNo);
            dest.writeString(accountName);
        }

        @Override
        public int describeContents() {
            // The card holds no file descriptors, so there are no special content flags.
            return 0;
        }

        /**
         * It must be public static final and named CREATOR for Parcel to find it. newArray only
         * sizes an array and leaves its slots null.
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
    }
}
