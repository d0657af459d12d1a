/*
 * Paged list of QR-ordering areas built on BaseRefreshActivity. loadData asks the presenter for
 * the page at pageIndex, and the presenter answers through onAreasLoaded, which replaces or
 * appends rows and stops paging once the total is reached. The footer button, the empty-view
 * button and item taps all open BoardAreaAddActivity with request code 1001, using mode 0 to add
 * and mode 1 to edit. A RESULT_OK from that screen, or a confirmed delete reported through
 * onAreaDeleted, triggers autoRefresh to reload the list.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrBoardAreaBean;
import com.melvoria.housekeeper.mvp.presenter.BoardAreaPresenter2;
import com.melvoria.housekeeper.ui.adapter.BoardAreaAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;

public class BoardAreaActivity extends BaseRefreshActivity<BoardAreaPresenter2> {

    @Override
    public void loadData() {
        // pageIndex is kept by the base refresh class and sent as-is to the presenter.
        getPresenter().loadBoardAreaPage(pageIndex);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new BoardAreaAdapter();
    }

    public void onAreaDeleted() {
        ToastHelper.showShort("删除成功");
        // Reloads the list after a delete, so the removed row disappears.
        refreshLayout.autoRefresh();
    }

    @Override
    public BoardAreaPresenter2 createPresenter() {
        return new BoardAreaPresenter2();
    }

    public void onAreasLoaded(ListPageData<QrBoardAreaBean> response) {
        // When isLoadingMore is false the page replaces the list; otherwise the rows are appended to what is
        // already shown.
        if (!isLoadingMore) {
            listAdapter.setNewData(response.getRows());
        } else {
            listAdapter.addData(response.getRows());
        }

        // Example: with a total of 25 and pages of 10, the counts are 10, then 20, then 25, and
        // paging stops only after the third page.
        int count = listAdapter.getData().size();
        // Once the adapter holds at least the server's total count, setRefreshState(true, false) is called so
        // no further pages are requested.
        if (count >= response.getTotal()) {
            setRefreshState(true, false);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("区域管理");

        // Add header
        View headerView = LayoutInflater.from(this).inflate(R.layout.line_10dp, null, false);
        // A 10dp spacer inflated without a parent, shown above the rows.
        listAdapter.setHeaderView(headerView);

        // Add footer
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_btn, null, false);
        footerView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle other = new Bundle();
                // Mode 0 tells BoardAreaAddActivity to create a new area.
                other.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(other, activity, BoardAreaAddActivity.class, 1001);
            }
        });
        setFooterView(footerView);
        // Keeps the header and the add-button footer visible even when the empty view is shown.
        listAdapter.setHeaderFooterEmpty(true, true);

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked area is captured before the dialog so the confirm callback deletes
                // that row's id.
                QrBoardAreaBean area = (QrBoardAreaBean) listAdapter.getItem(position);

                switch (view.getId()) {
                    case R.id.iv_delete:
                        MessageDialog.show(activity, "提示", "您确定要删除该区域吗?", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Deletion happens only after the user confirms; the list refresh
                                // waits for onAreaDeleted.
                                getPresenter().deleteBoardArea(area.getBoardAreaId());
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle other = new Bundle();
                other.putInt("BUNDLE_KEY1", 1);
                // Mode 1 opens the editor prefilled from the tapped area, passed as a Parcelable
                // under BUNDLE_KEY2.
                other.putParcelable("BUNDLE_KEY2", (Parcelable) listAdapter.getItem(position));
                ActivityUtils.startActivityForResult(other, activity, BoardAreaAddActivity.class, 1001);
            }
        });

        // The empty state offers the same add action as the footer.
        View emptyView = ViewHelper.createEmptyView(activity, 0, "您还未添加区域，快去添加吧~", "+ 添加区域", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle other = new Bundle();
                other.putInt("BUNDLE_KEY1", 0);
                ActivityUtils.startActivityForResult(other, activity, BoardAreaAddActivity.class, 1001);
            }
        });
        listAdapter.setEmptyView(emptyView);
        // Half-a-dp spacing between rows, converted to pixels for the current density.
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) DensityUtils2.dp2px(activity, 0.5f)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK triggers the refresh, whatever the request code, so both add and edit
        // results reload the list.
        if (resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
