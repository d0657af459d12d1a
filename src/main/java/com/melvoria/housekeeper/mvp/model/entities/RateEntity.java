/*
 * Wraps a list of settlement rates in DataBean. The outer class has no fields, so callers read
 * DataBean from the CommonClearEntity answer.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The merchant's settlement rates, the data of a CommonClearEntity answer.
 */
public class RateEntity {

    public static class DataBean {
        private List<StlmListBean> stlmList;

        public List<StlmListBean> getStlmList() {
            return stlmList;
        }

        /** One rate: the kind of settlement and its rate. */
        public static class StlmListBean {
            private String stlmType;
            /**
             * Kept as text, as sent, so parse it before comparing it or computing with it.
             */
            private String stlmRate;

            public String getStlmType() {
                return stlmType;
            }

            public String getStlmRate() {
                return stlmRate;
            }
        }
    }
}
