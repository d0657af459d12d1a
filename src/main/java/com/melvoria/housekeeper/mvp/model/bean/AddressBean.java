/*
 * Immutable name-and-code pair for one area; the picker shows the name, while the code stays
 * attached to the entry that was chosen.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * An area of the bank-information service (a province, city or district) as the area pickers list
 * it: its name and code.
 */
public class AddressBean {
    private final String name;
    private final String code;

    public AddressBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /** The name, as the picker shows it. */
    public String getPickerViewText() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the same text as getPickerViewText, for widgets that label their items through
     * toString.
     */
    @Override
    public String toString() {
        return name;
    }
}
