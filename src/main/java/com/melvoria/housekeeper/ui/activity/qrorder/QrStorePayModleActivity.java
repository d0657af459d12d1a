/*
 * Lets the user switch a store's checkType between two options shown as check marks, starting from
 * the QrStoreAddBean passed under BUNDLE_KEY1. initViews checks the mark that matches the current
 * value and attaches the click listeners only 500 ms later, through a Handler. Each tap writes the
 * new checkType into storeInfo and sends storeId and checkType to updateStore; on success
 * showStoreList returns the bean with RESULT_OK and closes the screen.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.presenter.QrStorePresenter;
import com.melvoria.housekeeper.mvp.presenter.QrStoreAddView;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class QrStorePayModleActivity extends XActivity<QrStorePresenter> implements QrStoreAddView{
    private LinearLayout moneyFirstLayout;
    private CheckedTextView moneyFirstCheck;
    private CheckedTextView eatFirstCheck;
    private LinearLayout eatFirstLayout;
    /**
     * Dereferenced right away in initViews, so the extra must be present.
     */
    QrStoreAddBean storeInfo;

    @Override
    public void bindUI(View rootView) {
        moneyFirstCheck = (CheckedTextView) findViewById(R.id.ct_money_first);
        moneyFirstLayout = (LinearLayout) findViewById(R.id.ll_money_first);
        eatFirstCheck = (CheckedTextView) findViewById(R.id.ct_eat_first);
        eatFirstLayout = (LinearLayout) findViewById(R.id.ll_eat_first);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        storeInfo = getIntent().getParcelableExtra("BUNDLE_KEY1");
        // Clears click handling, so taps in the first 500 ms do nothing.
        moneyFirstLayout.setOnClickListener(null);
        eatFirstLayout.setOnClickListener(null);

        // 1 checks the eat-first mark; any other value, 0 included, checks money-first.
        if (storeInfo.getCheckType() == 1) {
            eatFirstCheck.setChecked(true);
        } else {
            moneyFirstCheck.setChecked(true);
        }
        //初始化完毕后再添加监听
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                setupListeners();
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_store_pay_modle;
    }

    @Override
    public QrStorePresenter createPresenter() {
        return new QrStorePresenter();
    }

    private void setupListeners() {
        moneyFirstLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The update is sent even when the value is already current; the check
                        // marks are not changed here, and the screen closes once the update
                        // succeeds.
                        storeInfo.setCheckType(0);
                        Map<String, Object> parmas = new HashMap<>();
                        parmas.put("storeId", storeInfo.getStoreId());
                        parmas.put("checkType", storeInfo.getCheckType());
                        getPresenter().updateStore(parmas);
                    }
                });
        eatFirstLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        storeInfo.setCheckType(1);
                        Map<String, Object> parmas = new HashMap<>();
                        parmas.put("storeId", storeInfo.getStoreId());
                        parmas.put("checkType", storeInfo.getCheckType());
                        getPresenter().updateStore(parmas);
                    }
                });
    }

    @Override
    public void showStoreList() {
        ToastHelper.showShortText("修改成功");
        Intent mIntent = new Intent();
        // The caller gets the bean with the checkType that was just sent.
        mIntent.putExtra("BUNDLE_KEY1", storeInfo);
        setResult(RESULT_OK, mIntent);
        this.finish();
    }

    @Override
    public void showStoreAdded(QrStoreAddBean bean) {

    }
}
