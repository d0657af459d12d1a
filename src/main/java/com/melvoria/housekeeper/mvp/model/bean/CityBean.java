/*
 * Read-only code and name of one province; no constructor or setter fills them here, so both read
 * null until they are filled from outside.
 */
package com.melvoria.housekeeper.mvp.model.bean;

/**
 * A province of the city file (assets city-yl.json): its code and name.
 */
public class CityBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The name, as the options picker lists it. */
    @Override
    public String toString() {
        return name;
    }
}
