/*
 * Inflates its layout with a dark action bar and no presenter; initViews does no further setup.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;

public class CollectRecordTotalActivity extends XActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_record_new;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }
}
