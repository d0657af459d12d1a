/*
 * Lets the user pick one repair reason for a device category and returns it to the caller. The
 * category code and any earlier choice arrive as intent extras; the presenter loads the reasons
 * for that code into the adapter, which is seeded with the earlier choice. Confirm returns the
 * selected reason with RESULT_OK and finishes, while back finishes without setting a result.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.RepairReasonBean;
import com.melvoria.housekeeper.mvp.model.entities.RepairReasonEntity;
import com.melvoria.housekeeper.mvp.presenter.RepairReasonPresenter;
import com.melvoria.housekeeper.ui.adapter.RepairReasonAdapter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import contract.RepairReasonContract;

/**
 * @描述： @选择维修理由
 */
public class RepairReasonActivity extends BaseActivity implements RepairReasonContract.View2 {

    private RecyclerView recyclerView;
    private RepairReasonAdapter adapter;
    private RepairReasonPresenter presenter = new RepairReasonPresenter();
    private View backView;
    private View confirmView;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        String code = getIntent().getStringExtra("category_code");
        // Null when the caller passed no earlier reason; the adapter receives it as given.
        RepairReasonBean reasonbean = (RepairReasonBean) getIntent().getSerializableExtra("reason");

        presenter.attachView(this);
        presenter.loadRepairReasons(code);
        adapter = new RepairReasonAdapter(this,reasonbean);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_reason;
    }

    @Override
    public void bindUI(View rootView) {
        recyclerView = findViewById(R.id.rcv_select_reason);
        backView = findViewById(R.id.iv_info_back);
        confirmView = findViewById(R.id.tv_confirm);

        backView.setOnClickListener((View v) -> onBack());
        confirmView.setOnClickListener(v -> onConfirm());
    }

    private void onConfirm() {
        RepairReasonBean reasonBean = adapter.getSelectedReason();
        // An empty repair_id means no reason was picked, so the screen stays open and shows a
        // toast.
        if (!TextUtils.isEmpty(reasonBean.repair_id)) {
            Intent data = new Intent();
            // Returned under the same "reason" key that initView reads it from.
            data.putExtra("reason", reasonBean);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastHelper.showShort("请选择报修原因");
        }
    }

    private void onBack() {
        finish();
    }

    @Override
    public void showRepairReasonMessage(String s) {
        ToastHelper.showShort(s);
    }

    @Override
    public void showReasons(ArrayList<RepairReasonEntity.DataBean> reasons) {
        adapter.setData(reasons);
    }
}
