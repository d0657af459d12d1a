/*
 * Wraps one store's delivery and pick-up settings in DataBean, reached through getData. The fees
 * are doubles, while targetDate is raw text that the caller must split.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The answer of wop/delivery/query: the store's delivery settings (the area it delivers to, the
 * packing and delivery fees and the least order amount, in yuan) and pick-up settings (the packing
 * fee, and targetDate "start,end", the days from today a pick-up may be booked for).
 */
public class DeliveryInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deliveryArea;
        private double packingFee;
        private double deliveryFee;
        private double deliveryAmount;
        private double selfPackingFee;
        /**
         * One string, not two numbers: split it on the comma and parse each side; for example,
         * "0,3" gives days 0 to 3 from today.
         */
        private String targetDate;

        public String getDeliveryArea() {
            return deliveryArea;
        }

        public double getPackingFee() {
            return packingFee;
        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public double getDeliveryAmount() {
            return deliveryAmount;
        }

        public double getSelfPackingFee() {
            return selfPackingFee;
        }

        public String getTargetDate() {
            return targetDate;
        }
    }
}
