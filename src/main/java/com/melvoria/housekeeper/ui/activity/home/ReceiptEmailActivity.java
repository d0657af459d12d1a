/*
 * Lists the user's receiving emails page by page and returns the chosen one to its caller. The
 * current choice arrives in the intent, is highlighted when its row loads, and is replaced when
 * the user selects a row, which also closes the screen. finish always packs selectedEmail into the
 * result, so back and select both report it. Deleting and adding emails both trigger a refresh,
 * and adding is blocked once five are listed.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptEmailBean;
import com.melvoria.housekeeper.mvp.presenter.ReceiptEmailPresenter;
import com.melvoria.housekeeper.ui.adapter.ReceiptEmailAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class ReceiptEmailActivity extends BaseRefreshActivity<ReceiptEmailPresenter> {

    /**
     * Starts as the caller's choice and changes on selection or when the selected address is
     * deleted.
     */
    ReceiptEmailBean.RowsBean selectedEmail;

    @Override
    public void loadData() {
        getPresenter().loadEmailPage(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ReceiptEmailAdapter();
    }

    /**
     * Reloads the list after a delete. If the deleted address matches the current choice by email
     * text, the choice is dropped and the highlight cleared, so a null is returned on finish.
     */
    public void onEmailDeleted(String email) {
        ToastHelper.showShortText("删除成功");
        refreshLayout.autoRefresh();
        if (selectedEmail != null && TextUtils.equals(selectedEmail.getEmail(), email)) {
            selectedEmail = null;
            ((ReceiptEmailAdapter) listAdapter).setSelectedPosition(-1);
        }
    }

    @Override
    public ReceiptEmailPresenter createPresenter() {
        return new ReceiptEmailPresenter();
    }

    /**
     * The selected row is matched by id within the page just loaded. Its position is then looked
     * up in the adapter's full data, so appended pages get absolute positions. For example, with
     * 10 rows already shown, a match at index 3 of the new page gives position 13.
     */
    public void onEmailsLoaded(ReceiptEmailBean data) {
        if (!isLoadingMore) {
            listAdapter.setNewData(data.getRows());
        } else {
            listAdapter.addData(data.getRows());
        }
        if (selectedEmail != null && data != null) {
            for (int i = 0; i < data.getRows().size(); i++) {
                if (data.getRows().get(i).getId() == selectedEmail.getId()) {
                    ((ReceiptEmailAdapter) listAdapter).setSelectedPosition(listAdapter.getData().indexOf(data.getRows().get(i)));
                }
            }
        }
        showNoMoreFooter(data.getTotal());
    }

    // Hands the selected email back to the caller
    @Override
    public void finish() {
        // The result is RESULT_OK even when nothing is selected, in which case the extra holds
        // null.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY1", selectedEmail);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Read before super.initViews runs, so the field is already set when the base class setup
        // begins.
        selectedEmail = getIntent().getParcelableExtra("BUNDLE_KEY1");
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("邮箱管理");
        actionBar.getRightTextView().setText("添加邮箱");
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.setOnRightTextClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View view) {
                // The limit counts only rows currently loaded in the adapter, and the add button
                // is blocked at exactly 5.
                if (listAdapter.getData().size() == 5) {
                    ToastHelper.showShortText("邮箱数量最多添加5个");
                    return;
                }
                ActivityUtils.startActivityForResult(activity, ReceiptEmailAddActivity.class,
                        1001);
            }
        });
        // The header is inflated without a parent and placed above the email rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_receipt_email, null);
        listAdapter.addHeaderView(headerView);
        ((ReceiptEmailAdapter) listAdapter).setOnEmailSelectListener(new ReceiptEmailAdapter.OnEmailSelectListener() {
            @Override
            public void onEmailSelected(ReceiptEmailBean.RowsBean email) {
                selectedEmail = email;
                finish();
            }
        });
        // Every child click on a row deletes that row's email, identified by its address text.
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ReceiptEmailBean.RowsBean data = (ReceiptEmailBean.RowsBean) listAdapter.getItem
                        (position);
                getPresenter().deleteEmail(data.getEmail());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads after any return from the add screen, whatever the result code.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
