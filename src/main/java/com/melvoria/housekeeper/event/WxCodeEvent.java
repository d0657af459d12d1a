/*
 * Immutable holder of one authorization code: the constructor sets it once and getCode only reads
 * it, never checking or changing it.
 */
package com.melvoria.housekeeper.event;

/**
 * The code WeChat hands back after the user allowed a WeChat login/bind (SendAuth); the H5 screens
 * bind the account with it.
 */
public class WxCodeEvent {
    private final String code;

    public WxCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
