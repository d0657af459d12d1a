/*
 * Reports whether scheduled settlement is on and at what time, inside the code/msg/data envelope
 * that isSuc checks.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's settlement time (mer/withdraw/getSettleTimerInfo): isTimer 1 when a daily
 * settlement time (HH:mm) is set.
 */
public class SettleTimerInfoEntity {
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuc() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int flag that reads 0 when unset; settleTimer is meaningful only alongside isTimer 1.
         */
        private int isTimer;
        private String settleTimer;

        public int getIsTimer() {
            return isTimer;
        }

        public String getSettleTimer() {
            return settleTimer;
        }
    }
}
