/*
 * Shapes the store list for the two-level expandable list of BaseRecyclerViewAdapterHelper. Each
 * DataBean is a merchant header at level 0 with item type 0, and its ShopBean children have item
 * type 1. The adapter reads getSubItems for the children and sets expanded through setExpanded
 * when a header is opened or closed. Expansion state therefore lives on the data objects
 * themselves.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The boss's stores with their takings of a period (mer/mershop/myShopList.do): the answer's data
 * is a list of merchants (item type 0), each with its stores (item type 1).
 */
public class StoreEntity {

    public static class DataBean implements IExpandable<DataBean.ShopBean>, MultiItemEntity {
        private String merchantNo;
        private String merName;
        private List<ShopBean> shopList;
        /**
         * Not part of the answer: it starts false, so every merchant is collapsed until the
         * adapter expands it.
         */
        private boolean expanded;

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getMerName() {
            return merName;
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
        public List<ShopBean> getSubItems() {
            // Returns the held list itself, so changing it changes what the header expands to.
            return shopList;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            // Must differ from ShopBean's 1, because the adapter picks each row's layout by this
            // value.
            return 0;
        }

        /** One store of the merchant and its takings. */
        public static class ShopBean implements MultiItemEntity {
            private String merchantNo;
            private String shopCode;
            private String shopName;
            private int tradeCount;
            /**
             * The takings are kept as the text sent, while tradeCount is an int count of trades.
             */
            private String tradeAmount;

            public String getMerchantNo() {
                return merchantNo;
            }

            public String getShopCode() {
                return shopCode;
            }

            public String getShopName() {
                return shopName;
            }

            public int getTradeCount() {
                return tradeCount;
            }

            public String getTradeAmount() {
                return tradeAmount;
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
