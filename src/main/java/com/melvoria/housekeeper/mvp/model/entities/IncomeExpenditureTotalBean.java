/*
 * Holds the two range totals in DataBean, read through getters; a total that is absent from the
 * answer reads as 0.0.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The account book's totals over a date range (accountbook/getTotal; data {totalIncomeAmt,
 * totalCostAmt} in yuan).
 */
public class IncomeExpenditureTotalBean {

    public static class DataBean {
        private double totalIncomeAmt;
        private double totalCostAmt;

        public double getTotalIncomeAmt() {
            return totalIncomeAmt;
        }

        public double getTotalCostAmt() {
            return totalCostAmt;
        }
    }
}
