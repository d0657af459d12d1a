/*
 * Shows a merchant's rebate promotion. initViews binds the views and asks ActivityRebatePresenter
 * to load the data. showRebateInfo then switches between an "active" layout, which shows the three
 * amounts and an image for the rebate type, and a "none" layout.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ActivitBean;
import com.melvoria.housekeeper.mvp.presenter.ActivityRebatePresenter;
import com.melvoria.housekeeper.utils.NumberFormatter;

public class ActiviActivity extends XActivity<ActivityRebatePresenter> {

    LinearLayout notLayout;
    TextView discountAmountText;
    TextView consumeAmountText;
    TextView limitAmountText;
    LinearLayout ingLayout;
    ImageView discountTypeImage;

    public void showRebateInfo(ActivitBean.DataBean bean) {
        // Only a non-null bean with state "0" shows the details. Null or any other state shows the
        // "none" layout.
        if (bean != null && TextUtils.equals(bean.getState(), "0")) {
            notLayout.setVisibility(View.GONE);
            ingLayout.setVisibility(View.VISIBLE);
            // Each amount is shown through NumberFormatter.formatTwoDecimals.
            discountAmountText.setText(NumberFormatter.formatTwoDecimals(bean.getRebateAmtHigh()));
            consumeAmountText.setText(NumberFormatter.formatTwoDecimals(bean.getUseRebamt()));
            limitAmountText.setText(NumberFormatter.formatTwoDecimals(bean.getLimitHamt()));

            // Only "A001" and "B001" pick an image. For any other type the image view keeps
            // whatever it showed before.
            if (TextUtils.equals(bean.getRebateType(), "A001")) {
                discountTypeImage.setImageResource(R.mipmap.img_jyyh);
            } else if (TextUtils.equals(bean.getRebateType(), "B001")) {
                discountTypeImage.setImageResource(R.mipmap.img_sxfyh);
            }

        } else {
            notLayout.setVisibility(View.VISIBLE);
            ingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ActivityRebatePresenter createPresenter() {
        return new ActivityRebatePresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        notLayout = findViewById(R.id.ll_not);

        discountAmountText = findViewById(R.id.tv_dis_amt);
        consumeAmountText = findViewById(R.id.tv_con_amt);
        limitAmountText = findViewById(R.id.tv_limit_amt);
        ingLayout = findViewById(R.id.ll_ing);
        discountTypeImage = findViewById(R.id.iv_dis_type);

        // Loading starts only after the views are bound, because showRebateInfo writes to them.
        getPresenter().loadRebateInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_activi;
    }
}
