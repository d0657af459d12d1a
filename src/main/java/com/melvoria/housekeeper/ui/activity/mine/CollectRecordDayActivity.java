/*
 * Shows one day's collection summary. The title, order count and amount arrive as intent extras
 * and are displayed as given, and the filter selection is read back from the same intent. Both the
 * back icon and the item area close the screen.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.SelectInfoEvent;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;
import com.melvoria.housekeeper.mvp.presenter.CollectRecordDayPresenter;
import com.melvoria.housekeeper.ui.adapter.CollectRecordDayItemAdapter;

import contract.TransTotalContract;

public class CollectRecordDayActivity extends BaseActivity implements TransTotalContract.View2 {
    CollectRecordDayPresenter presenter = new CollectRecordDayPresenter();
    private View clickView;
    private View backView;
    private TextView titleView;
    private TextView orderNumView;
    private TextView moneyView;
    private SelectInfoEvent selectInfo;
    private RecyclerView recyclerView;
    CollectRecordDayItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Relies on bindUI having already assigned the text views. A missing extra makes
     * getStringExtra return null, which leaves that text view empty.
     */
    @Override
    protected void initView() {
        presenter.attachView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        orderNumView.setText(getIntent().getStringExtra("orderNum"));
        moneyView.setText(getIntent().getStringExtra("money"));
        // Expects the extra to have been stored as a serializable SelectInfoEvent; if it is
        // absent, selectInfo stays null.
        selectInfo = (SelectInfoEvent) getIntent().getSerializableExtra("mSelectInfoEvent");

    }

    @Override
    protected void initListener() {

    }

    // 只有点击条目区域时关闭页面
    private void handleClick(View v) {
        // Both the back icon and the item area finish the screen; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_record_back:
            case R.id.ll_item_click:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_record_day;
    }


    @Override
    public void bindUI(View rootView) {
        titleView = findViewById(R.id.tv_title);
        orderNumView = findViewById(R.id.tv_order_num);
        moneyView = findViewById(R.id.tv_money);
        recyclerView = findViewById(R.id.rv_day);
        refreshLayout = findViewById(R.id.srl_refresh_day);
        backView = findViewById(R.id.iv_record_back);
        clickView = findViewById(R.id.ll_item_click);

        backView.setOnClickListener(v -> handleClick(v));
        clickView.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void showTransTotalError(String msg) {

    }

    @Override
    public void showTransTotal(TransTotalEntity.DataBean detail) {

    }

}
