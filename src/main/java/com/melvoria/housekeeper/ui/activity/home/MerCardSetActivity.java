/*
 * Presents a menu of two rows for a member card: the order row opens MerCardBillsActivity and the
 * delete row opens MerCardDeleteActivity. Both are started without any extras. There is no
 * presenter, initViews is empty, and all wiring happens in bindUI.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.blankj.utilcode.util.ActivityUtils;

public class MerCardSetActivity extends XActivity {

    private View deleteCardView;
    private View cardOrderView;

    @Override
    public void initViews(Bundle savedInstanceState) {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_mer_card_set;
    }

    @Override
    public void bindUI(View view) {
        deleteCardView = findViewById(R.id.ll_delete_card);
        cardOrderView = findViewById(R.id.ll_card_order);

        deleteCardView.setOnClickListener(v -> handleClick(v));
        cardOrderView.setOnClickListener(v -> handleClick(v));
    }

    /**
     * Routing uses the view id, and a click from any view other than the two bound rows is
     * ignored.
     */
    private void handleClick(View view) {
        switch (view.getId()){
            case R.id.ll_card_order:
                ActivityUtils.startActivity(MerCardBillsActivity.class);
                break;
            case R.id.ll_delete_card:
                ActivityUtils.startActivity(MerCardDeleteActivity.class);
                break;
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
