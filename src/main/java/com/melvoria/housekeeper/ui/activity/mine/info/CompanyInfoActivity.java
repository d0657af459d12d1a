/*
 * Shows the merchant's legal person, ID card, business name and licence number, all taken from the
 * same stored login record that the basic-info screen reads. No presenter or request is involved.
 * bindUI finds the four text views and initView copies the stored values into them, so the views
 * must be bound first.
 */
package com.melvoria.housekeeper.ui.activity.mine.info;

import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.AppConstants;

public class CompanyInfoActivity extends BaseActivity {
    private TextView legalPersonView;
    private TextView idCardView;
    private TextView businNameView;
    private TextView businLicView;

    @Override
    public void bindUI(View rootView) {
        legalPersonView = findViewById(R.id.tv_legal_person);
        idCardView = findViewById(R.id.tv_id_card);
        businNameView = findViewById(R.id.tv_busin_name);
        businLicView = findViewById(R.id.tv_businLic);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        // Purely local read; a missing record leaves all four views at their layout defaults
        // instead of failing.
        LoginEntity.DataBean info = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (info != null) {
            legalPersonView.setText(info.getLegalPerson());
            idCardView.setText(info.getIdCard());
            businNameView.setText(info.getBusinName());
            businLicView.setText(info.getBusinLic());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }
}
