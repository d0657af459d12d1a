/*
 * Lists the merchant's pictures by kind with their review state, with a link to the settlement
 * account. Each time the screen comes to the front it asks the presenter, through uploadLicense
 * with the signed-in merchant number, for the list; showBusinessList redraws the rows, and a tap
 * on one opens CharterActivity for that kind. Errors and tips end in a toast, while
 * showBusinessLoading triggers another read.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.LoginCache;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.BusinessInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.BusinessInfoPresenter;
import com.melvoria.housekeeper.ui.activity.mine.info.SettleActivity;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.List;

import contract.BusinessInfoContract;

/**
 * The merchant's information: the settlement account (SettleActivity, from which AccountActivity
 * returns here) and the merchant's pictures by kind, each with the state of its review; a kind
 * opens CharterActivity to upload its pictures again. The pictures are read each time the screen
 * comes to the front.
 */
public class BusinessInfoActivity extends BaseActivity implements BusinessInfoContract.View2 {
    /**
     * Made with the activity and attached in initView, which has to run before onResume asks it
     * for the list.
     */
    private final BusinessInfoPresenter presenter = new BusinessInfoPresenter();
    private LinearLayout imageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_info;
    }

    @Override
    public void bindUI(View rootView) {
        imageList = findViewById(R.id.ll_images);
        findViewById(R.id.rl_settle).setOnClickListener(v -> startActivity(new Intent(this, SettleActivity.class)));
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here, not once in initView, shows review states changed on CharterActivity when
        // the user comes back.
        presenter.uploadLicense(LoginCache.getLoginData().getMerchantNo());
    }

    @Override
    public void showBusinessList(List<BusinessInfoEntity.DataBean> list) {
        // Clearing first keeps repeated reads from stacking a second copy of each row.
        imageList.removeAllViews();
        for (BusinessInfoEntity.DataBean image : list) {
            View row = getLayoutInflater().inflate(R.layout.item_business_info, imageList, false);
            ((TextView) row.findViewById(R.id.tv_image_name)).setText(image.getImage_category_name());
            ((TextView) row.findViewById(R.id.tv_image_status)).setText(image.getStatus_desc());
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, CharterActivity.class);
                // CharterActivity gets the kind under the "uploadType" key and the row's remark
                // under "remark"; each row's listener keeps its own image.
                intent.putExtra("uploadType", image.getImage_category_code());
                intent.putExtra("remark", image.getRemark());
                startActivity(intent);
            });
            imageList.addView(row);
        }
    }

    /** After the pictures were saved (saveBusinessInfo): they are read again. */
    @Override
    public void showBusinessLoading() {
        // Reads the list again with the same merchant number as onResume, so the rows show the
        // saved pictures' states.
        presenter.uploadLicense(LoginCache.getLoginData().getMerchantNo());
    }

    @Override
    public void showBusinessError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showBusinessTip(String message) {
        ToastHelper.showShort(message);
    }

    /** This screen asks for no temporary code (loadBusinessInfo). */
    @Override
    public void showUuid(String uuid) {
    }
}
