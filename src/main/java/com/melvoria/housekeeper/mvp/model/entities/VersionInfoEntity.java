/*
 * Holds the newest-release answer: isSuc says the query worked, and data describes the release,
 * with a text to show and a link to fetch it.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The newest app release for a platform {code, msg, data}: success is code "0000"; data has no
 * appVersion when the installed version is the newest.
 */
public class VersionInfoEntity {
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

    /** One release: isUpdate 1 forces the update, isAlert 1 offers it. */
    public static class DataBean {
        private String appVersion;
        /**
         * Ints, so a key missing from the answer leaves 0, which neither forces nor offers the
         * update.
         */
        private int isUpdate;
        private int isAlert;
        private String appUpdateDesr;
        /**
         * The link is kept as sent; nothing here checks it.
         */
        private String appDownloadUrl;

        public String getAppVersion() {
            return appVersion;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public int getIsAlert() {
            return isAlert;
        }

        public String getAppUpdateDesr() {
            return appUpdateDesr;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }
    }
}
