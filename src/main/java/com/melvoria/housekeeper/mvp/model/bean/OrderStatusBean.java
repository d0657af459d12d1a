/*
 * Label-and-code pair with public mutable fields that are read and written directly, without
 * accessors.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/** One choice of a filter group: the word shown and the code sent. */
public class OrderStatusBean {
    public String name;
    public String status;

    public OrderStatusBean(String name, String status) {
        this.name = name;
        this.status = status;
    }
}
