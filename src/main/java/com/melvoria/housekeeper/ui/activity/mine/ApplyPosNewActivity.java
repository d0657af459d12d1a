/*
 * Lists product categories in a refreshable list, with a header naming the superior partner and a
 * footer submit button. loadData asks the presenter for categories, and bindPartnerInfo fills the
 * list and the header. The button sends the codes of every listed category to applyDevice.
 * showContactDialog then offers a call through CallDialogClickListener.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.base.BaseRefreshActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ApplyPosEntity;
import com.melvoria.housekeeper.mvp.presenter.ApplyPosPresenter;
import com.melvoria.housekeeper.ui.adapter.ApplyPosTypeAdapter;

import java.util.List;

public class ApplyPosNewActivity extends BaseRefreshActivity<ApplyPosPresenter> {
    private TextView headerText;

    @Override
    public void loadData() {
        setRefreshState(true, false);
        getPresenter().loadProductCategories();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ApplyPosTypeAdapter();
    }

    @Override
    public ApplyPosPresenter createPresenter() {
        return new ApplyPosPresenter();
    }

    /**
     * 绑定合作商信息
     */
    public void bindPartnerInfo(ApplyPosEntity.DataBean dataBean) {
        listAdapter.setNewData(dataBean.getProduct_category_list());
        // The partner name fills the %s of the header sentence.
        headerText.setText(String.format("您可以向上级%s发起申请新设备", dataBean.getPartner_name()));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        actionBar.getTitleTextView().setText("申请新设备");
        View headView = LayoutInflater.from(this).inflate(R.layout.apply_pos_type_head, null);
        headerText = headView.findViewById(R.id.tv_head);
        setHeaderView(headView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.apply_pos_type_footer, null);
        View submitButton = footerView.findViewById(R.id.btn_confirm);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the codes of every row with commas and drops the trailing one: codes A and
                // B give "A,B," and then "A,B". With no rows the string stays empty and is still
                // sent.
                StringBuilder builder = new StringBuilder();
                List<ApplyPosEntity.DataBean.ProductCategoryListBean> data = listAdapter.getData();
                for (ApplyPosEntity.DataBean.ProductCategoryListBean bean : data) {
                    String code = bean.getProduct_category_code();
                    builder.append(code).append(",");
                }
                if (builder.toString().length() > 0) {
                    builder.deleteCharAt(builder.toString().length() - 1);
                }
                getPresenter().applyDevice(builder.toString());
            }
        });
        listAdapter.setFooterView(footerView);
        setRefreshState(true, false);
    }

    /**
     * 显示联系业务员的对话框
     */
    public void showContactDialog() {
        String content = "您的申请已经提交，业务员会尽快与你联系。";
        MessageDialog.show(activity, "温馨提示", content, "现在联系", "了解")
                .setOnOkButtonClickListener(new CallDialogClickListener(this));
    }
}
