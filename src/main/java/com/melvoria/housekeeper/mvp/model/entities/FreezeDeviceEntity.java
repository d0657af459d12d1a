/*
 * Describes a device's activation campaign as DataBean: show_withdraw gives the withdrawal state,
 * and the list holds the trades that count. The outer class has no fields, so data is parsed
 * straight into DataBean.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * A device's activation campaign (mer/device/freezeActivityDeviceTrade.do): the data of a
 * CommonClearEntity answer is a DataBean, whether its frozen reward can be withdrawn and the trades
 * that count towards the campaign.
 */
public class FreezeDeviceEntity {

    public static class DataBean {
        /** 0 the target is not met yet, 1 the reward can be withdrawn, 2 it has been withdrawn. */
        private int show_withdraw;
        /**
         * May be null when the answer leaves the key out, so check it before taking its size or
         * iterating.
         */
        private List<ActivityDeviceTradeListBean> activity_device_trade_list;

        public int getShow_withdraw() {
            return show_withdraw;
        }

        public List<ActivityDeviceTradeListBean> getActivity_device_trade_list() {
            return activity_device_trade_list;
        }

        /** One trade of the device: its time, amount in yuan and pay type. */
        public static class ActivityDeviceTradeListBean {
            private String trade_time;
            /**
             * The amount is text in yuan; parse it before adding trades together.
             */
            private String trade_amt;
            private String trade_type_name;

            public String getTrade_time() {
                return trade_time;
            }

            public String getTrade_amt() {
                return trade_amt;
            }

            public String getTrade_type_name() {
                return trade_type_name;
            }
        }
    }
}
