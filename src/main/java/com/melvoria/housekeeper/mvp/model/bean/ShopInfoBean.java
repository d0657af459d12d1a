/*
 * A plain Serializable holder whose public fields callers read and write directly.
 */
package com.melvoria.housekeeper.mvp.model.bean;

import java.io.Serializable;

/** A picked shop: its name, code and id, passed between screens and kept under "shop_info". */
public class ShopInfoBean implements Serializable {

    /**
     * Fixed, so a stored or passed instance still deserializes after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    public String shopName;
    public String shopCode;
    public int shopId;

    /**
     * shopId is not set here and stays 0 until a caller assigns it.
     */
    public ShopInfoBean(String shopName, String shopCode) {
        this.shopName = shopName;
        this.shopCode = shopCode;
    }
}
