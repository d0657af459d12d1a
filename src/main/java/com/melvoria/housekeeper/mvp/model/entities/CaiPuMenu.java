/*
 * Models the menu answer, whose status and msg sit inside data rather than beside it, so a caller
 * reads getData first and then the outcome and the entries.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/** The recipe-menu answer, whose data carries the status, message and menu entries. */
public class CaiPuMenu {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** Status and message of the menu query, and the menu entries. */
    public static class DataBean {

        /**
         * Plain text with no success helper; it is compared as a string.
         */
        private String status;
        private String msg;
        private List<ContentBean> content;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /** One menu entry: its name and the page it opens. */
        public static class ContentBean {

            private String name;
            /**
             * The address opened when the entry is chosen, taken as sent.
             */
            private String skipUrl;

            public String getName() {
                return name;
            }

            public String getSkipUrl() {
                return skipUrl;
            }
        }
    }
}
