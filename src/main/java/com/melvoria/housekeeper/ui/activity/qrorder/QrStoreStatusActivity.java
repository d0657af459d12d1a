/*
 * Edits a store's business status and shows its ordering hours. initViews takes the bean from the
 * intent, depends on bindUI having found the views, and wires the switch to updateStore. Every
 * onResume asks the presenter for the time ranges, and showTimeRanges renders them and keeps a
 * copy. Tapping the hours row passes that copy to QrStoreTimeSetActivity. finish always returns
 * RESULT_OK with the bean, which makes the settings screen re-query.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.model.bean.TimeAddBea;
import com.melvoria.housekeeper.mvp.presenter.QrStoreStatusPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrStoreStatusActivity extends XActivity<QrStoreStatusPresenter> {
    QrStoreAddBean storeBean;
    private SwitchButton businessSwitch;
    private TextView timeText;
    /**
     * Holds the ranges most recently shown. showTimeRanges replaces it wholesale, and it is passed
     * as a Serializable to the time editor.
     */
    ArrayList<TimeAddBea> timeList = new ArrayList<>();
    private View timeLayout;

    /**
     * The editor is started without a request code. Its changes show up because onResume
     * re-queries when this screen becomes visible again.
     */
    private void openTimeSet() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY1", timeList);
        ActivityUtils.startActivity(bundle, QrStoreTimeSetActivity.class);
    }

    @Override
    public QrStoreStatusPresenter createPresenter() {
        return new QrStoreStatusPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        this.timeText = (TextView) findViewById(R.id.tv_time);
        this.businessSwitch = (SwitchButton) findViewById(R.id.sb_yyzt);
        this.timeLayout = findViewById(R.id.ll_yysd);
        timeLayout.setOnClickListener(v -> openTimeSet());
    }

    @Override
    public void finish() {
        // Every exit, including back via onBackPressed, reports RESULT_OK with the bean, even if
        // the switch was never touched.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY1", this.storeBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public void showUpdateSuccess() {
        ToastHelper.showShortText("修改成功");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.storeBean = getIntent().getParcelableExtra("BUNDLE_KEY1");
        // The initial state is set before the listener is attached, so loading the value sends no
        // update.
        this.businessSwitch.setChecked(this.storeBean.getStoreBusinessStatus() == 1);
        this.businessSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                storeBean.setStoreBusinessStatus(isChecked ? 1 : 0);
                Map<String, Object> params = new HashMap<>();
                params.put("storeId", storeBean.getStoreId());
                params.put("storeBusinessStatus", storeBean.getStoreBusinessStatus());
                getPresenter().updateStore(params);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from the time editor, so saved ranges
        // appear.
        getPresenter().queryStoreTimes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_store_status;
    }

    public void showTimeRanges(List<TimeAddBea> timeList) {
        // An empty result clears the previous timeList, so the editor receives no ranges.
        if (timeList.size() == 0) {
            this.timeList = new ArrayList<>();
            this.timeText.setText("全时段接单");
            return;
        }
        // Copied so that later changes to the presenter's list do not affect what gets passed to
        // the editor.
        this.timeList = new ArrayList<>(timeList);
        StringBuffer sb = new StringBuffer();
        // Each range is formatted from raw hour and minute strings, for example 09:00-18:30.
        // Separators group two ranges per line: with four ranges, index 0 gets a comma, 1 a
        // newline and 2 a comma, giving a,b then c,d on the next line. The last range gets no
        // separator.
        for (int i = 0; i < timeList.size(); i++) {
            TimeAddBea bea = timeList.get(i);
            sb.append(String.format("%s:%s-%s:%s", bea.getHourStart(),
                    bea.getMinStart(), bea.getHourEnd(), bea.getMinEnd()));
            if (i != timeList.size() - 1) {
                if (i == 0 || i % 2 == 0) {
                    sb.append(",");
                } else {
                    sb.append("\n");
                }
            }
        }
        this.timeText.setText(sb.toString());
    }
}
