/*
 * Shows the logged-in merchant's basic details, read from the LoginEntity.DataBean stored in
 * SpUtils under LOGIN_INFO_KEY, plus a phone number supplied by UserDataPresenter. bindUI looks up
 * the text views. initView fills five of them from the stored record and then asks the presenter
 * for the phone via sendPhoneCode. The presenter answers through showPhoneBindResult, which writes
 * phoneView. The view fields must therefore be bound before initView or that callback touch them.
 */
package com.melvoria.housekeeper.ui.activity.mine.info;

import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.UserDataPresenter;
import com.melvoria.housekeeper.utils.SpUtils;

import app.config.AppConstants;

import contract.PhoneBindContract;

public class BaseInfoActivity extends BaseActivity implements PhoneBindContract.View2 {
    /**
     * Created with the activity but only attached in initView, right before the phone request is
     * sent.
     */
    UserDataPresenter presenter = new UserDataPresenter();
    private TextView merchantNoView;
    private TextView merchantNameView;
    private TextView industryView;
    private TextView contactAddressView;
    private TextView contactsView;
    private TextView phoneView;

    @Override
    public void bindUI(View rootView) {
        merchantNoView = findViewById(R.id.tv_merchant_no);
        merchantNameView = findViewById(R.id.tv_merchant_name);
        industryView = findViewById(R.id.tv_industry);
        contactAddressView = findViewById(R.id.tv_contact_address);
        contactsView = findViewById(R.id.tv_contacts);
        phoneView = findViewById(R.id.tv_phone);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        // When nothing is stored under the key, the five fields keep whatever the layout gives
        // them, and only the phone request still runs.
        LoginEntity.DataBean info = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (info != null) {
            merchantNoView.setText(info.getMerCode());
            merchantNameView.setText(info.getMerchantName());
            industryView.setText(info.getIndustry());
            contactAddressView.setText(info.getContactAddress());
            contactsView.setText(info.getContacts());
        }
        // Sent whether or not login info was found; the number comes back through
        // showPhoneBindResult rather than being read here.
        presenter.sendPhoneCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_info;
    }

    @Override
    public void showPhoneBindResult(String phone) {
        phoneView.setText(phone);
    }
}
