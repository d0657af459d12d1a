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
import com.melvoria.housekeeper.utils.ActivityUtils2;
import com.melvoria.housekeeper.utils.DensityUtils;
import com.melvoria.housekeeper.utils.SpacesItemDecoration;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;

public class BoardAreaActivity extends BaseRefreshActivity<BoardAreaPresenter2> {

    @Override
    public void F3() {
        q3().loadBoardAreaPage(q4);
    }

    @Override
    public BaseQuickAdapter H3() {
        return new BoardAreaAdapter();
    }

    public void onAreaDeleted() {
        ToastHelper.showShort("删除成功");
        // The list reloads after a delete instead of removing the row locally.
        p3.a0();
    }

    @Override
    public BoardAreaPresenter2 h2() {
        return new BoardAreaPresenter2();
    }

    public void onAreasLoaded(ListPageData<QrBoardAreaBean> response) {
        // When q5 is false the page replaces the list; otherwise the rows are appended to what is
        // already shown.
        if (!q5) {
            H5.setNewData(response.getRows());
        } else {
            H5.addData(response.getRows());
        }

        int count = H5.getItemCount();
        // Once the adapter holds at least the server's total count, M3(true, false) is called so
        // no further pages are requested.
        if (count >= response.getTotal()) {
            M3(true, false);
        }
    }


    @Override
    public void j3(Bundle savedInstanceState) {
        super.j3(savedInstanceState);
        v2.getTitleTextView().setText("区域管理");

        // Add header
        View headerView = LayoutInflater.from(this).inflate(R.layout.line_10dp, null, false);
        H5.setHeaderView(headerView);

        // Add footer
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_btn, null, false);
        footerView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle other = new Bundle();
                // Mode 0 opens the editor in add mode. Request code 1001 is shared by every entry
                // point into the editor.
                other.putInt("BUNDLE_KEY1", 0);
                ActivityUtils2.startActivityForResult(other, q1, BoardAreaAddActivity.class, 1001);
            }
        });
        J3(footerView);
        // Keeps the header and footer visible alongside the empty view, so the footer's add button
        // stays reachable.
        H5.setHeaderFooterEmpty(true, true);

        H5.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The area is read when the click happens, so the confirm dialog deletes that
                // row's id.
                QrBoardAreaBean area = (QrBoardAreaBean) H5.getItem(position);

                switch (view.getId()) {
                    case R.id.iv_delete:
                        MessageDialog.show(q1, "提示", "您确定要删除该区域吗?", "确认", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                q3().deleteBoardArea(area.getBoardAreaId());
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        H5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle other = new Bundle();
                // Mode 1 is edit, and the tapped area goes along under BUNDLE_KEY2, which the
                // editor requires in that mode.
                other.putInt("BUNDLE_KEY1", 1);
                other.putParcelable("BUNDLE_KEY2", (Parcelable) H5.getItem(position));
                ActivityUtils2.startActivityForResult(other, q1, BoardAreaAddActivity.class, 1001);
            }
        });

        // The empty-state button opens the same add flow as the footer button.
        View emptyView = ViewHelper.createEmptyView(q1, 0, "您还未添加区域，快去添加吧~", "+ 添加区域", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle other = new Bundle();
                other.putInt("BUNDLE_KEY1", 0);
                ActivityUtils2.startActivityForResult(other, q1, BoardAreaAddActivity.class, 1001);
            }
        });
        H5.setEmptyView(emptyView);
        // Rows are separated by a 0.5dp gap converted to pixels.
        q3.addItemDecoration(new SpacesItemDecoration((int) DensityUtils.dp2px(q1, 0.5f)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK reloads the list whatever the requestCode. Both add and edit return
        // RESULT_OK only on success.
        if (resultCode == RESULT_OK) {
            p3.a0();
        }
    }
}
