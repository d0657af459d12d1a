package com.melvoria.housekeeper.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The app's row holder for BaseQuickAdapter lists.
 */
public class RvBaseViewHolder extends BaseViewHolder {

    public RvBaseViewHolder(View view) {
        super(view);
    }
}
