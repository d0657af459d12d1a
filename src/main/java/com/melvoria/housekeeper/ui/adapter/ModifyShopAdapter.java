/*
 * Adds nothing to CreateShopAdapter; the edit-shop screen gets its binding and rows unchanged.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;

/**
 * The devices bound to the shop being edited, a row per product category with its SNs: the rows
 * of the create-shop form.
 */
public class ModifyShopAdapter extends CreateShopAdapter {

    public ModifyShopAdapter(Context context) {
        super(context);
    }
}
