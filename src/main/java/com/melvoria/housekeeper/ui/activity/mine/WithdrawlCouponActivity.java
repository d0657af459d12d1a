/*
 * Shows a selectable list in a CouponAdapter and closes on the back arrow. The list is built in
 * initView from ten plain Object entries, and the first one is selected. Tapping a row moves the
 * selection to that position through the adapter.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.ui.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawlCouponActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View backView;
    CouponAdapter adapter;
    /**
     * Only the back arrow is routed here; any other id does nothing.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_info_back:
                finish();
                break;
        }
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = findViewById(R.id.rv);
        (backView = findViewById(R.id.iv_info_back)).setOnClickListener(v -> onClick(v));
    }

    @Override
    protected void initView() {
        List<Object> datas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            datas.add(new Object());
        }
        adapter = new CouponAdapter(datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);

        // Position 0 is selected before any tap, so a row is marked from the start.
        adapter.setSelectedPosition(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawl_coupon;
    }

    @Override
    protected void initListener() {
        // Uses the adapter created in initView, so that adapter must already exist when this
        // listener is attached.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter parameter shadows the field, so the field is reached through
                // WithdrawlCouponActivity.this; both refer to the same adapter here.
                WithdrawlCouponActivity.this.adapter.setSelectedPosition(position);
            }
        });
    }
}
