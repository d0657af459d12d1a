/*
 * Edits the store notice. initViews reads the bean from the intent, attaches a length watcher
 * limited to 100 that feeds the counter view, builds a hint with a red asterisk and pre-fills any
 * existing notice. Confirming trims the input, rejects an empty result, stores it in the bean and
 * sends storeId with the notice to updateStore. showStoreList then returns the bean with RESULT_OK
 * and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import textlimit.TextLengthWatcher;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.SpanUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.presenter.QrStorePresenter;
import com.melvoria.housekeeper.mvp.presenter.QrStoreAddView;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class QrStoreSysInfoActivity extends XActivity<QrStorePresenter> implements QrStoreAddView {
    private EditText noticeInput;
    QrStoreAddBean storeBean;
    private Button confirmButton;
    private TextView numText;
    private TextView hintText;
    private View confirmLayout;

    /**
     * Runs on confirm. Trimmed text that is empty is rejected before anything is changed.
     */
    private void saveNotice() {
        String notice = noticeInput.getText().toString().trim();
        if (TextUtils.isEmpty(notice)) {
            ToastHelper.showShortText("请输入公告");
            return;
        }
        // The bean is changed before the request, but it is only handed back to the caller in
        // showStoreList.
        this.storeBean.setStoreNotice(notice);
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeBean.getStoreId());
        params.put("storeNotice", storeBean.getStoreNotice());
        getPresenter().updateStore(params);
    }

    @Override
    public QrStorePresenter createPresenter() {
        return new QrStorePresenter();
    }

    @Override
    public void bindUI(View rootView) {
        this.noticeInput = (EditText) findViewById(R.id.et);
        this.numText = (TextView) findViewById(R.id.tv_num);
        this.hintText = (TextView) findViewById(R.id.tv_hint);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Uses the same view as confirmButton; only this reference gets the click listener.
        this.confirmLayout = findViewById(R.id.btn_confirm);
        this.confirmLayout.setOnClickListener(v -> saveNotice());
    }

    @Override
    public void showStoreList() {
        ToastHelper.showShortText("修改成功");
        // Returning the bean with RESULT_OK makes the settings screen re-query under request code
        // 1002.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY1", storeBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Has no effect here; this screen only sends updates.
     */
    @Override
    public void showStoreAdded(QrStoreAddBean store) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.storeBean = getIntent().getParcelableExtra("BUNDLE_KEY1");

        // Wired with the counter view and the input. The limit of 100 applies as the user types.
        TextLengthWatcher textLengthWatcher = new TextLengthWatcher(numText, noticeInput);
        textLengthWatcher.setMaxLength(100);
        noticeInput.addTextChangedListener(textLengthWatcher);

        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("*").setForegroundColor(Color.RED);
        spanUtils.append("门店公告可以向用户展示门店信息、注意事项等");
        hintText.setText(spanUtils.create());
        // Pre-filling happens after the watcher is attached, so the counter reflects the existing
        // notice length.
        if (storeBean != null && !TextUtils.isEmpty(storeBean.getStoreNotice())) {
            noticeInput.setText(storeBean.getStoreNotice());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_store_sys_info;
    }
}
