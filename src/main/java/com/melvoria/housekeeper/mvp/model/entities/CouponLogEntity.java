/*
 * Models redemptions for a two-level expandable list of the BaseRecyclerViewAdapterHelper library.
 * Each day is an IExpandable header of item type 0, and its sub-items are that day's redemptions
 * of item type 1. The adapter tells rows apart by getItemType and opens or closes a day through
 * isExpanded and setExpanded.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Coupon redemptions: one DataListBean per day, holding that day's redemptions. */
public class CouponLogEntity {

    public static class DataBean {
        private int totalCount;
        private List<DataListBean> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean implements MultiItemEntity, IExpandable<DataListBean.DetailListBean> {
            private String date;
            private int count;
            private String totalAmt;
            private List<DetailListBean> detailList;
            /**
             * Transient UI state, not sent by the server; serializers that honour the modifier
             * skip it, so a parsed day starts closed.
             */
            private transient boolean expanded;

            public String getDate() {
                return date;
            }

            public int getCount() {
                return count;
            }

            public String getTotalAmt() {
                return totalAmt;
            }

            @Override
            public int getItemType() {
                // 0 marks a day header; it must differ from DetailListBean's 1, or the adapter
                // would bind both with one layout.
                return 0;
            }

            @Override
            public boolean isExpanded() {
                return expanded;
            }

            @Override
            public void setExpanded(boolean expanded) {
                this.expanded = expanded;
            }

            @Override
            public List<DetailListBean> getSubItems() {
                // The rows shown when the day opens; the held list itself is returned, not a copy.
                return detailList;
            }

            @Override
            public int getLevel() {
                // Days sit at the top level, 0; details are not expandable and have no level.
                return 0;
            }

            public static class DetailListBean implements MultiItemEntity {
                private String uniqueKey;
                private String goodsName;
                private String goodsUrl;
                private String couponAmt;
                private String checkTime;
                private String checkStatusDesc;

                public String getUniqueKey() {
                    return uniqueKey;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsUrl() {
                    return goodsUrl;
                }

                public String getCouponAmt() {
                    return couponAmt;
                }

                public String getCheckTime() {
                    return checkTime;
                }

                public String getCheckStatusDesc() {
                    return checkStatusDesc;
                }

                @Override
                public int getItemType() {
                    // 1 marks a redemption row under a day.
                    return 1;
                }
            }
        }
    }
}
