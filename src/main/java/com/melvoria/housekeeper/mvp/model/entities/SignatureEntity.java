/*
 * Reports the e-sign state in a code/msg/data envelope. The DataBean gives the status, where to
 * sign or which contract was signed, and the title, text, link and keyword used to build the
 * signing prompt. All are strings read through getters, so status checks compare text, not
 * numbers.
 */
package com.melvoria.housekeeper.mvp.model.entities;

/**
 * The merchant's e-sign state {code, msg, data}: success is code "0000".
 */
public class SignatureEntity {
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
     * esignStatus "0" not signed (esignUrl is the signing page), "1" signed (contractNo is the
     * contract), "2" signing, "3" nothing to sign; the agreement fields make the signing prompt.
     */
    public static class DataBean {
        /**
         * Compare with equals, since "0" to "3" are distinct strings and a missing status is null.
         */
        private String esignStatus;
        private String esignUrl;
        private String contractNo;
        private String agreementTitle;
        private String agreementContent;
        private String agreementUrl;
        private String agreemenKeyword;

        public String getEsignStatus() {
            return esignStatus;
        }

        public String getEsignUrl() {
            return esignUrl;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getAgreementTitle() {
            return agreementTitle;
        }

        public String getAgreementContent() {
            return agreementContent;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getAgreemenKeyword() {
            return agreemenKeyword;
        }
    }
}
