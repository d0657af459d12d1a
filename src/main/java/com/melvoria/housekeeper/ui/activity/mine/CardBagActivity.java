package com.melvoria.housekeeper.ui.activity.mine;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;

/**
 * "我的卡包" (the merchant's card wallet), opened from the mine tab. The first commit has no such
 * screen; this one is only its title bar and an empty page until the card-bag list (CardBagPresenter,
 * CardBagContract) comes into the build.
 */
public class CardBagActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_bag;
    }

    @Override
    protected void initView() {
        if (actionBar != null) {
            actionBar.getTitleTextView().setText("我的卡包");
        }
    }

    @Override
    protected void initListener() {
    }
}
