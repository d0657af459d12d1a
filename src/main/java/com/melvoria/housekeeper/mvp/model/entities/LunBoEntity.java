/*
 * Because the class is itself an ArrayList of DataBean, the parsed answer is the banner list, with
 * index 0 as the first banner.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import java.util.ArrayList;

/**
 * The data of mer/index/lunbo.do: the home banners, in their order.
 */
public class LunBoEntity extends ArrayList<LunBoEntity.DataBean> {

    /** One banner: its image, and what a tap opens (is_native 0: the web page jump_path). */
    public static class DataBean {
        private String luobo_image_url;
        private String jump_path;
        /**
         * An absent is_native reads as 0, which is the web-page case.
         */
        private int is_native;

        public String getLuobo_image_url() {
            return luobo_image_url;
        }

        public String getJump_path() {
            return jump_path;
        }

        public int getIs_native() {
            return is_native;
        }
    }
}
