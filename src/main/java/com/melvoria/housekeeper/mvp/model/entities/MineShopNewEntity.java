/*
 * Reads the paged shop list. resp_code and resp_message carry the outcome, DataBean holds the page
 * and the total, and each DataListBean is one shop. A shop row can be handed between screens:
 * writeToParcel packs its seven fields and the Parcel constructor, called through CREATOR, unpacks
 * them in the same order.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The answer of mer/mershop/myShopListNew.do: one page of the merchant's shops and their total.
 */
public class MineShopNewEntity {

    /**
     * Nothing here checks resp_code; callers decide success from it themselves.
     */
    private String resp_code;
    private String resp_message;
    private DataBean data;

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Integer, not int, so an absent total is null, and unboxing it into an int throws a
         * NullPointerException; check it first.
         */
        private Integer totalCount;
        private List<DataListBean> dataList;

        public Integer getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * One shop with the counts of its linked cashier devices and staff. Passed to the edit
         * screen as the "data" extra.
         */
        public static class DataListBean implements Parcelable {
            /**
             * Every one of the seven fields is carried across the parcel, so the edit screen sees
             * the same values.
             */
            private int shop_id;
            private String shop_code;
            private String shop_name;
            private String shop_addr;
            /** 1 open; any other value closed. */
            private int shop_status;
            /**
             * Both counts read as 0 when absent.
             */
            private int total_device;
            private int total_admin;

            public DataListBean() {
            }

            /**
             * Reads in write order: an int, three strings, then three ints. A new field must go at
             * the same place here and in writeToParcel, or later reads shift; for example,
             * shop_status would take total_device's value.
             */
            protected DataListBean(Parcel in) {
                shop_id = in.readInt();
                shop_code = in.readString();
                shop_name = in.readString();
                shop_addr = in.readString();
                shop_status = in.readInt();
                total_device = in.readInt();
                total_admin = in.readInt();
            }

            /**
             * Android needs this static CREATOR to rebuild a row, or an array of rows, from a
             * parcel.
             */
            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(shop_id);
                dest.writeString(shop_code);
                dest.writeString(shop_name);
                dest.writeString(shop_addr);
                dest.writeInt(shop_status);
                dest.writeInt(total_device);
                dest.writeInt(total_admin);
            }

            public int getShop_id() {
                return shop_id;
            }

            public String getShop_code() {
                return shop_code;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_addr() {
                return shop_addr;
            }

            public int getShop_status() {
                return shop_status;
            }

            public int getTotal_device() {
                return total_device;
            }

            public int getTotal_admin() {
                return total_admin;
            }
        }
    }
}
