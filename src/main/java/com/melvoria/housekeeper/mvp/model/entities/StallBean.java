/*
 * Describes one store or stall for the QR-order screens and plugs into the shared select popup
 * through SelectPopupBean, with getSelectText giving the text of the choice. It is Serializable,
 * so the whole store can be passed along.
 */
package com.melvoria.housekeeper.mvp.model.entities;

import com.melvoria.housekeeper.mvp.model.bean.SelectPopupBean;

import java.io.Serializable;

/**
 * A QR-order store as wop/store/stall/manage lists it: the head store (level 1) or a stall of one
 * of the merchant's shops. stall 1 open / 0 closed; wopStallRelated 1 uses the head store's goods.
 */
public class StallBean implements Serializable, SelectPopupBean {
    private static final long serialVersionUID = 1L;

    /**
     * wopShopId and merStoreId are separate ids; which one a request needs is decided by the
     * caller.
     */
    private int wopShopId;
    private String storeName;
    private String shopName;
    private int level;
    private int stall;
    private int merStoreId;
    private int wopStallRelated;

    public int getWopShopId() {
        return wopShopId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getShopName() {
        return shopName;
    }

    public int getLevel() {
        return level;
    }

    public int getStall() {
        return stall;
    }

    public int getMerStoreId() {
        return merStoreId;
    }

    public int getWopStallRelated() {
        return wopStallRelated;
    }

    @Override
    public String getSelectText() {
        // The popup shows storeName, not shopName, so each stall appears under its own name.
        return storeName;
    }
}
