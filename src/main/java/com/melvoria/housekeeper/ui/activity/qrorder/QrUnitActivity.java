/*
 * Shows a paged three-column grid of product units where the user can pick one, add a new unit
 * through an inline input row, or delete a unit after confirming. The base refresh activity drives
 * paging through loadData, pageIndex and isLoadingMore, and the presenter answers through
 * showUnits, onAddSuccess and onDeleteSuccess. A unit passed in under "BUNDLE_KEY1" is kept in
 * selectedUnit and highlighted again each time a page arrives. The save button either submits the
 * input row or returns the adapter's selected unit under the same key with RESULT_OK. The input
 * row is inflated on first use and kept as the adapter footer.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ListPageData;
import com.melvoria.housekeeper.mvp.model.bean.QrUnitBean;
import com.melvoria.housekeeper.mvp.presenter.QrUnitPresenter;
import com.melvoria.housekeeper.ui.adapter.QrUnitAdapter;
import com.melvoria.housekeeper.view.GridItemDecoration;

public class QrUnitActivity extends BaseRefreshActivity<QrUnitPresenter> {

  /**
   * Matched against loaded rows by unit id rather than by reference, so a fresh object from a new
   * page still finds its row.
   */
  QrUnitBean selectedUnit;

  @Override
  public void loadData() {
    getPresenter().queryUnitPage(pageIndex);
  }

  @Override
  public BaseQuickAdapter createAdapter() {
    return new QrUnitAdapter();
  }

  public void onAddSuccess() {
    ToastUtils.showShort("添加成功");
    hideInputView();
    // After an add, the list reloads through autoRefresh instead of inserting the new unit
    // locally.
    refreshLayout.autoRefresh();
  }

  public void onDeleteSuccess(int pos) {
    ToastUtils.showShort("删除成功");
    // Deletion removes the row locally by the position captured when the delete was confirmed,
    // with no reload from the server.
    listAdapter.remove(pos);
  }

  public void hideInputView() {
    // Acts only when the row exists and is visible, and clears the text so the next showInputView
    // starts empty.
    if (inputFooter != null && inputFooter.getVisibility() == View.VISIBLE) {
      ((EditText) inputFooter.findViewById(R.id.et_name)).setText("");
      inputFooter.setVisibility(View.GONE);
    }
  }

  @Override
  public QrUnitPresenter createPresenter() {
    return new QrUnitPresenter();
  }

  public void showUnits(ListPageData<QrUnitBean> result) {
    // A refresh replaces all rows, while a load-more appends the new page after the rows already
    // shown.
    if (!isLoadingMore) {
      listAdapter.setNewData(result.getRows());
    } else {
      listAdapter.addData(result.getRows());
    }
    // Scans every loaded row, not just the new page, and returns on the first id match, so for
    // that page the total check below is not reached.
    if (selectedUnit != null) {
      QrUnitAdapter adapter = (QrUnitAdapter) listAdapter;
      for (int i = 0; i < adapter.getItemCount(); i++) {
        QrUnitBean unit = adapter.getItem(i);
        if (selectedUnit.getUnitId() == unit.getUnitId()) {
          adapter.setSelectedPosition(i);
          return;
        }
      }
    }
    // Once the loaded rows reach the reported total, for example 12 rows of 12, the refresh state
    // is set to (true, false), the same call initViews ends with.
    if (listAdapter.getData().size() >= result.getTotal()) {
      setRefreshState(true, false);
    }
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // Read before super.initViews so selectedUnit is already set when the base setup runs.
    selectedUnit = (QrUnitBean) getIntent().getParcelableExtra("BUNDLE_KEY1");
    super.initViews(savedInstanceState);
    actionBar.getTitleTextView().setText("商品单位");
    View header = LayoutInflater.from(this).inflate(R.layout.line_10dp, null);
    View footer = LayoutInflater.from(this).inflate(R.layout.footer_qrcate_select, null);
    footer
        .findViewById(R.id.btn_add)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                showInputView();
              }
            });

    footer
        .findViewById(R.id.btn_save)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The save button has two roles: while the input row is visible it submits the
                // typed name and keeps the screen open; otherwise it returns the selection and
                // closes.
                if (inputFooter != null && inputFooter.getVisibility() == View.VISIBLE) {
                  String name = ((EditText) inputFooter.findViewById(R.id.et_name)).getText().toString();
                  // An empty name only shows a toast, and the input row stays open.
                  if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入商品单位");
                    return;
                  }
                  getPresenter().createUnit(name);
                  return;
                }
                // With no unit selected the screen still closes, but without setResult, so the
                // caller gets Android's default RESULT_CANCELED.
                QrUnitBean unit = ((QrUnitAdapter) listAdapter).getSelectedUnit();
                if (unit != null) {
                  Intent data = new Intent();
                  data.putExtra("BUNDLE_KEY1", unit);
                  setResult(RESULT_OK, data);
                }
                finish();
              }
            });
    setHeaderView(header);
    setFooterBottomView(footer);
    // A tap only moves the highlight; nothing is returned until save is pressed.
    listAdapter.setOnItemClickListener(
        new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ((QrUnitAdapter) listAdapter).setSelectedPosition(position);
          }
        });
    listAdapter.setOnItemChildClickListener(
        new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The unit and position are captured here, and the dialog's OK handler passes both on
            // so the row can be removed by position afterwards.
            final QrUnitBean unit = (QrUnitBean) listAdapter.getItem(position);
            switch (view.getId()) {
              case R.id.tv_delete:
                MessageDialog.show(activity, "提示", "要删除" + unit.getUnitName() + "吗?", "确定", "取消")
                    .setOnOkButtonClickListener(
                        new OnDialogButtonClickListener() {
                          @Override
                          public boolean onClick(BaseDialog baseDialog, View v) {
                            getPresenter().deleteUnit(unit.getUnitId(), position);
                            return false;
                          }
                        });
            }
          }
        });
    // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
    getWindow().getDecorView().setBackgroundColor(-1);
    // 15dp converted to pixels, used both as the list padding and as the gap between grid cells.
    int padding = SizeUtils.dp2px(15);
    int space = SizeUtils.dp2px(15);
    recyclerView.setPadding(padding, padding, padding, padding);
    recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
    recyclerView.addItemDecoration(new GridItemDecoration.Builder(activity).setSpace(space).build());

    setRefreshState(true, false);
  }

  /**
   * Null until the add button is first tapped, which is why hideInputView and the save handler
   * check for null before using it.
   */
  View inputFooter;

  public void showInputView() {
    if (inputFooter == null) {
      inputFooter = LayoutInflater.from(this).inflate(R.layout.qr_unit_item_input, null);
      inputFooter
          .findViewById(R.id.et_name)
          .setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
              });
      // Set as the adapter footer, so the input row appears after the last unit in the grid.
      listAdapter.setFooterView(inputFooter);
    }
    inputFooter.setVisibility(View.VISIBLE);
  }
}
