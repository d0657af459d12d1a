/*
 * Shows one coupon's card, its settings and its usage statistics, and lets the user end the
 * coupon. initViews reads the CouponBean passed as a Parcelable under "info" and fills the card
 * and the info panel through showCoupon. It then asks the presenter for statistics by the coupon
 * id. showCouponStat and finishWithResult receive the statistics and the outcome of ending the
 * coupon; this class does not call them itself. The tabs switch between the analysis panel and the
 * info panel. The end button passes the same id to the presenter's endCoupon.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.google.android.material.tabs.TabLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.mvp.model.entities.CouponStatEntity;
import com.melvoria.housekeeper.mvp.presenter.CouponDataPresenter;
import com.melvoria.housekeeper.utils.CommonUtils;

public class CouponDataActivity extends XActivity<CouponDataPresenter> {

    private TextView typeText;
    private TextView timeText;
    private TextView getNumText;
    private TextView remainNumText;
    private TextView amountText;
    private TextView ruleText;
    private LinearLayout leftLayout;
    private ImageView statusImage;
    private TabLayout tabLayout;
    private LinearLayout analyseLayout;
    private LinearLayout couponInfoLayout;
    private Button overButton;
    private View overView;
    /**
     * Set once in initViews. endCoupon reads its id later, so the click handler depends on this
     * having been filled.
     */
    private CouponBean coupon;
    private TextView useNumText;
    private TextView useRateText;
    private TextView orderPreAmtText;
    private TextView orderAmtText;
    private TextView orderCountText;
    private TextView tookCountText;
    private TextView couponTitleText;
    private TextView couponNumText;
    private TextView validTypeText;
    private TextView useTimeText;
    private TextView merLimitText;
    private TextView singleLimitText;
    private TextView shopText;

    @Override
    public CouponDataPresenter createPresenter() {
        return new CouponDataPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_data;
    }

    @Override
    public void bindUI(View rootView) {
        typeText = (TextView) findViewById(R.id.tv_type);
        timeText = (TextView) findViewById(R.id.tv_time);
        getNumText = (TextView) findViewById(R.id.tv_get_num);
        remainNumText = (TextView) findViewById(R.id.tv_remain_num);
        amountText = (TextView) findViewById(R.id.tv_amt);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        leftLayout = (LinearLayout) findViewById(R.id.left);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        tabLayout = (TabLayout) findViewById(R.id.tab_type);
        tookCountText = (TextView) findViewById(R.id.tv_get_num2);
        useNumText = (TextView) findViewById(R.id.tv_use_num);
        useRateText = (TextView) findViewById(R.id.tv_use_rate);
        orderPreAmtText = (TextView) findViewById(R.id.tv_order_pre_amt);
        orderAmtText = (TextView) findViewById(R.id.tv_order_amt);
        orderCountText = (TextView) findViewById(R.id.tv_order_num);
        analyseLayout = (LinearLayout) findViewById(R.id.ll_analyse);
        couponTitleText = (TextView) findViewById(R.id.tv_cou_title);
        couponNumText = (TextView) findViewById(R.id.tv_coupon_num);
        validTypeText = (TextView) findViewById(R.id.tv_valid_type);
        useTimeText = (TextView) findViewById(R.id.tv_use_time);
        merLimitText = (TextView) findViewById(R.id.tv_mer_limit);
        singleLimitText = (TextView) findViewById(R.id.tv_single_limit);
        shopText = (TextView) findViewById(R.id.tv_shop);
        couponInfoLayout = (LinearLayout) findViewById(R.id.ll_coupon_info);
        // Both lookups resolve the same btn_over view. overButton is hidden for inactive coupons,
        // and overView carries the click listener.
        overButton = (Button) findViewById(R.id.btn_over);
        overView = findViewById(R.id.btn_over);
        overView.setOnClickListener(v -> endCoupon());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the analysis panel and position 1 the info panel. Any other
                // position changes nothing. Until a tab is selected, the panels keep the
                // visibility the layout gives them.
                switch (tab.getPosition()) {
                    case 0:
                        analyseLayout.setVisibility(View.VISIBLE);
                        couponInfoLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        analyseLayout.setVisibility(View.GONE);
                        couponInfoLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The caller must put a CouponBean under "info", as CouponListActivity does. showCoupon
        // and the id lookup dereference it without a null check.
        coupon = getIntent().getParcelableExtra("info");
        showCoupon(coupon);
        getPresenter().loadCouponStat(coupon.getId());
    }

    public void showCoupon(CouponBean coupon) {
        // Any status other than 1 greys the card: the background changes, four texts turn grey and
        // the end button is hidden. Status 1 keeps the layout's default look.
        if (coupon.getStatus() != 1) {
            leftLayout.setBackground(ContextCompat.getDrawable(activity, R.mipmap.img_yhq_zh));
            typeText.setTextColor(ContextCompat.getColor(activity, R.color.text_des_color));
            timeText.setTextColor(ContextCompat.getColor(activity, R.color.text_des_color));
            getNumText.setTextColor(ContextCompat.getColor(activity, R.color.text_des_color));
            remainNumText.setTextColor(ContextCompat.getColor(activity, R.color.text_des_color));
            overButton.setVisibility(View.GONE);
        }
        // Only statuses 1, 2 and 3 set a badge image. Any other value leaves the image the layout
        // provides.
        switch (coupon.getStatus()) {
            case 1:
                statusImage.setImageResource(R.mipmap.img_ing);
                break;
            case 2:
                statusImage.setImageResource(R.mipmap.img_invalid);
                break;
            case 3:
                statusImage.setImageResource(R.mipmap.img_end);
                break;
        }
        amountText.setText(CommonUtils.formatNumber(coupon.getUsedAmount() + ""));
        ruleText.setText("满" + CommonUtils.formatNumber(coupon.getWithAmount() + "") + "元可用");
        typeText.setText(coupon.getTitle());
        // The fallback joins the full start and end strings with "-". The try block replaces it
        // with the first 10 characters of each joined by "至". If either string is null or shorter
        // than 10 characters, the exception is caught and the fallback stays.
        String time = coupon.getValidStartTime() + "-" + coupon.getValidEndTime();
        try {
            String start = coupon.getValidStartTime().substring(0, 10);
            String end = coupon.getValidEndTime().substring(0, 10);
            time = start + "至" + end;
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText.setText("活动时间：" + time);
        getNumText.setText("已领取：" + coupon.getTookCount() + "张");
        // The value is not clamped. Quota 100 with 30 taken shows 剩余：70, and it goes negative if
        // the taken count exceeds the quota.
        int remain = coupon.getQuota() - coupon.getTookCount();
        remainNumText.setText("剩余：" + remain);
        couponTitleText.setText("满" + CommonUtils.formatNumber(coupon.getWithAmount() + "") + "立减" + CommonUtils.formatNumber(coupon.getUsedAmount() + ""));
        couponNumText.setText(coupon.getQuota() + "");
        // Only validStart == 1 gets the same-day label; every other value gets the next-day label.
        validTypeText.setText(coupon.getValidStart() == 1 ? "领取当天生效" : "领取次日生效");
        useTimeText.setText(time);
        merLimitText.setText(coupon.getAudienceType() == 1 ? "不限制" : "仅会员领取");
        // takeLimit == 1 means no per-user limit. Any other value shows the takeCount number, for
        // example 3 gives 限制3次.
        singleLimitText.setText(coupon.getTakeLimit() == 1 ? "不限制" : "限制" + coupon.getTakeCount() + "次");
    }

    /**
     * Fills the analysis panel.
     */
    public void showCouponStat(CouponStatEntity.DataBean data) {
        tookCountText.setText(data.getTookCount() + "");
        useNumText.setText(data.getUsedCount() + "");
        // stripTrailingZeros turns 12.50 into 12.5. toPlainString keeps 10.00 as "10" rather than
        // the exponent form 1E+1 that stripTrailingZeros alone would print.
        useRateText.setText((data.getUsedRate().stripTrailingZeros().toPlainString() + "%"));
        orderAmtText.setText("" + data.getOrderAmount().toString());
        orderCountText.setText(data.getOrderCount() + "");
        orderPreAmtText.setText("" + data.getPerCustomerTransaction().toString());
    }

    private void endCoupon() {
        getPresenter().endCoupon(coupon.getId());
    }

    /**
     * RESULT_OK makes CouponListActivity.onActivityResult refresh its list.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
