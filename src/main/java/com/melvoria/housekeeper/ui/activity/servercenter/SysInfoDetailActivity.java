/*
 * Displays one system notice that SysInfoActivity.openDetail passes under EXTRA_INFO, filling the
 * title, creation date and content views found in bindUI. It has no presenter.
 */
package com.melvoria.housekeeper.ui.activity.servercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.SysInfoEntity;
import com.melvoria.housekeeper.utils.ToastHelper;

public class SysInfoDetailActivity extends XActivity {
  public static final String EXTRA_INFO = "KEY_INFO";
  private TextView subTitleView, timeView, contentView;

  @Override
  public int getLayoutId() {
    return R.layout.activity_sys_info_detail;
  }

  @Override
  public void bindUI(View rootView) {
    subTitleView = findViewById(R.id.tv_sub_title);
    timeView = findViewById(R.id.tv_time);
    contentView = findViewById(R.id.tv_content);
  }

  @Override
  public Object createPresenter() {
    return null;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    // Without the extra, the activity shows a toast and closes instead of showing empty fields.
    SysInfoEntity.DataBean.SecordListBean info = getIntent().getParcelableExtra(EXTRA_INFO);
    if (info == null) {
      ToastHelper.showShort("数据为空，请重试");
      finish();
    } else {
      subTitleView.setText(info.getTitle());
      timeView.setText(info.getCreate_date());
      contentView.setText(info.getContent());
    }
  }
}
