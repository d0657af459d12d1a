/*
 * Confirms a submitted repair and shows the customer service number once merchant details load.
 * initView hides both text views and asks the presenter for merchant details using the stored
 * merchant number; showContacts then fills and reveals the description with the first contact's
 * service phone. Back finishes the screen, and OK opens MainActivity.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.MobilePresenter;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;

import app.config.AppConstants;

import contract.MerDetailContract;

public class RepairResultActivity extends BaseActivity implements MerDetailContract.View2 {

    private TextView partnerPhoneView;
    private TextView descriptionView;
    private View backView;
    private View okButton;
    private MobilePresenter mobilePresenter = new MobilePresenter();


    @Override
    protected void initListener() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // Both views start hidden. showContacts shows the description once the contacts arrive.
        partnerPhoneView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        mobilePresenter.attachView(this);
        // A missing merchant number falls back to an empty string; a failed load comes back
        // through showMerDetailError as a toast.
        mobilePresenter.loadMerDetail((String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, ""));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_result;
    }

    @Override
    public void bindUI(View rootView) {
        partnerPhoneView = findViewById(R.id.tv_partner_phone);
        descriptionView = findViewById(R.id.tv_repair_result_des);
        backView = findViewById(R.id.iv_info_back);
        okButton = findViewById(R.id.btn_repair_ok);

        backView.setOnClickListener(v -> onBackClick());
        okButton.setOnClickListener(v -> onOkClick());
    }

    private void onBackClick() {
        finish();
    }

    private void onOkClick() {
        // Starts MainActivity without finishing this screen.
        ActivityUtils.startActivity(MainActivity.class);
    }

    @Override
    public void showMerDetail(MerDetailEntity.DataBean bean) {

    }

    @Override
    public void showMerDetailError(String msg) {
        ToastHelper.showShort(msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContacts(ArrayList<ContactsEntity.DataBean> list) {
        // A null or empty list leaves the description hidden.
        if (list != null && list.size() > 0) {
            descriptionView.setText("如有疑问，您也可以拨打客服电话 "+list.get(0).getServiceMobile()+" 进行咨询");
            descriptionView.setVisibility(View.VISIBLE);
        }

    }
}
