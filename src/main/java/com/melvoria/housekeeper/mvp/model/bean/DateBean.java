/*
 * Immutable label for one picker wheel entry; getDate and toString return the same text, so a
 * wheel that calls toString shows it.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/** One entry of a date picker wheel (a year, a month or a day range), shown as its text. */
public class DateBean {

    private final String date;

    public DateBean(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return date;
    }
}
