/*
 * Holds an agreement-version answer: isSuc checks code against "0000", and data gives the
 * agreement text, its linked documents and whether consent must be given again. Every value except
 * agreementType comes from the answer; agreementType is written through setAgreementType.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.List;

/**
 * The current version of an agreement {code, msg, data}: success is code "0000".
 */
public class AgreementVersionEntity {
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

    /**
     * The agreement's text with the documents it names (each keyword in the text links to its
     * url); is_update 1 asks for a new consent. agreementType is the type the caller asked for.
     */
    public static class DataBean {
        private String version;
        /**
         * An int, so a missing is_update reads as 0, the same as an answer that asks for no new
         * consent.
         */
        private int is_update;
        private String agreementTitle;
        private String agreementContent;
        /**
         * Each entry pairs a keyword in agreementContent with its url. A keyword and a url also
         * appear as single fields on data itself, separate from this list.
         */
        private List<AgreementContentUrlsBean> agreementContentUrls;
        private String keyword;
        private String url;
        private String agreementType;

        public String getVersion() {
            return version;
        }

        public int getIs_update() {
            return is_update;
        }

        public String getAgreementTitle() {
            return agreementTitle;
        }

        public String getAgreementContent() {
            return agreementContent;
        }

        public List<AgreementContentUrlsBean> getAgreementContentUrls() {
            return agreementContentUrls;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getUrl() {
            return url;
        }

        public String getAgreementType() {
            return agreementType;
        }

        /**
         * The only setter in the class; every other value is read-only once parsed.
         */
        public void setAgreementType(String agreementType) {
            this.agreementType = agreementType;
        }

        /** A document named in the agreement text: its keyword and its page. */
        public static class AgreementContentUrlsBean {
            private String keyword;
            private String url;

            public String getKeyword() {
                return keyword;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
