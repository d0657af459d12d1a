/*
 * The outer class keeps no fields; only its DataBean carries a value, the userName string.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The signed-in account's name (getUserName.do): the answer's data is a DataBean.
 */
public class UserNameEntity {

    public static class DataBean {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
