/*
 * Extends ArrayList so that the JSON array maps straight onto it, and so that it is a plain Class
 * that CommonClearEntity.fromJson can take as dataClass, which a List<DataBean> type could not be.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The merchant's pictures by kind (mer/mersettle/queryMerImageInfoInfo.do), the data of a
 * CommonClearEntity answer: a list, one entry per kind (image_category_code as CharterActivity's
 * uploadType), with the state of its review and the reviewer's remark.
 */
public class BusinessInfoEntity extends ArrayList<BusinessInfoEntity.DataBean> {

    /**
     * One picture kind; status_desc and remark are display text from the server, and the remark
     * gives the review's reason.
     */
    public static class DataBean {
        private String image_category_code;
        private String image_category_name;
        private String status_desc;
        private String remark;

        public String getImage_category_code() {
            return image_category_code;
        }

        public String getImage_category_name() {
            return image_category_name;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getRemark() {
            return remark;
        }
    }
}
