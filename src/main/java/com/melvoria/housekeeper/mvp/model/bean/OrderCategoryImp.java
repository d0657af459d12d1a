/*
 * Immutable filter choice; getSelectText gives the popup its text, and a null category is a real
 * value that means all, so it must be null-checked before unboxing.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * An order-category filter of the order list: its text and the category it asks for (null: all).
 */
public class OrderCategoryImp implements SelectPopupBean {
    private final String desc;
    private final Integer category;

    public OrderCategoryImp(String desc, Integer category) {
        this.desc = desc;
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCategory() {
        return category;
    }

    @Override
    public String getSelectText() {
        return desc;
    }
}
