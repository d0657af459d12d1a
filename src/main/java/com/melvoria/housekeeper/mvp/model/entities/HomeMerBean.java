/*
 * Everything sits in DataBean: six ints give the headline counts and their comparisons,
 * passengerList gives one count per time slot as boxed Integers, and the two bean lists break the
 * figures down by shop and by period. The outer class holds no fields, so data is parsed straight
 * into DataBean, and every field is read-only after parsing.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The customer report (mer/trade/passengerForm) of a period: total, new and returning customers
 * with their change against the period before, the customers per time slot (passengerList), per
 * shop, and the new/returning split of the last periods (tendencyList).
 */
public class HomeMerBean {

    public static class DataBean {
        private int totalPassengerCount;
        private int newPassengerCount;
        private int oldPassengerCount;
        private int totalPassengerCompare;
        private int newPassengerCompare;
        private int oldPassengerCompare;
        /**
         * Boxed Integers: a null entry throws NullPointerException when unboxed into an int, and
         * the list itself is null if the key is absent.
         */
        private List<Integer> passengerList;
        private List<ShopPassengerListBean> shopPassengerList;
        private List<TendencyListBean> tendencyList;

        public int getTotalPassengerCount() {
            return totalPassengerCount;
        }

        public int getNewPassengerCount() {
            return newPassengerCount;
        }

        public int getOldPassengerCount() {
            return oldPassengerCount;
        }

        public int getTotalPassengerCompare() {
            return totalPassengerCompare;
        }

        public int getNewPassengerCompare() {
            return newPassengerCompare;
        }

        public int getOldPassengerCompare() {
            return oldPassengerCompare;
        }

        public List<Integer> getPassengerList() {
            return passengerList;
        }

        public List<ShopPassengerListBean> getShopPassengerList() {
            return shopPassengerList;
        }

        public List<TendencyListBean> getTendencyList() {
            return tendencyList;
        }

        /**
         * One row per shop: its name and its customer count for the period.
         */
        public static class ShopPassengerListBean {
            private String shopName;
            private int passengerCount;

            public String getShopName() {
                return shopName;
            }

            public int getPassengerCount() {
                return passengerCount;
            }
        }

        /** One period: its dates as yyyyMMdd and its customers. */
        public static class TendencyListBean {
            /**
             * Fixed-width yyyyMMdd text, so string order is day order; format it before showing
             * it.
             */
            private String startDateTime;
            private String endDateTime;
            private int newPassengerCount;
            private int oldPassengerCount;
            /**
             * The period's total as sent; this class does not check that it equals new plus
             * returning.
             */
            private int totalPassengerCount;

            public String getStartDateTime() {
                return startDateTime;
            }

            public String getEndDateTime() {
                return endDateTime;
            }

            public int getNewPassengerCount() {
                return newPassengerCount;
            }

            public int getOldPassengerCount() {
                return oldPassengerCount;
            }

            public int getTotalPassengerCount() {
                return totalPassengerCount;
            }
        }
    }
}
