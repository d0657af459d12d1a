/*
 * One flag, read through isOpen(); when the answer lacks it, the flag is false.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * Whether a service can be opened for the merchant (mer/invoice/getJptRegisterAuth).
 */
public class IsOpenBean {
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }
}
