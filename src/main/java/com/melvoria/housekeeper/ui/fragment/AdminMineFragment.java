/*
 * Drives the admin-side "mine" screen. It binds the header, balance and menu rows, routes taps to
 * other activities, and shows whether the merchant's withdrawal account is open. Three presenters
 * are attached to the fragment, which implements their View2 interfaces so their requests can be
 * answered through the callbacks here. The balance query runs at start, on pull-to-refresh, on any
 * AcctBalanceEvent and after opening succeeds. An account result switches the layout to the opened
 * state and stores the balances that the credit-account screen receives. Agreement and error
 * dialogs are built here, and the first contact's service phone is cached for the dial button.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.event.AcctBalanceEvent;
import com.melvoria.housekeeper.event.VoiceCheckEvent;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.presenter.MinePresenter;
import com.melvoria.housekeeper.mvp.presenter.MobilePresenter;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.ui.activity.home.CouponLogActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.AdminSettingActivity;
import com.melvoria.housekeeper.ui.activity.mine.CardBagActivity;
import com.melvoria.housekeeper.ui.activity.mine.CollectRecordTotalActivity;
import com.melvoria.housekeeper.ui.activity.mine.ContactsActivity;
import com.melvoria.housekeeper.ui.activity.mine.CreditAccountActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineAdminPosActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineShopAdminActivity;
import com.melvoria.housekeeper.ui.activity.mine.MineShopNewActivity;
import com.melvoria.housekeeper.ui.activity.mine.SaleRecordActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.BatteryUtils;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.NumberFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConstants;
import app.config.LoginCache;

import contract.WithdrawContract;
import contract.VersionContract;
import contract.MerDetailContract;

/**
 * Admin-版本我的Fragment
 */
public class AdminMineFragment extends BaseFragment implements WithdrawContract.View2, VersionContract.View2, MerDetailContract.View2 {
    private CircleImageView headerImage;
    private TextView merchantNameView;
    private TextView creditNumView;
    private LinearLayout isOpenLayout;
    private TextView openWithdrawText;//开通提现
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout couponLogLayout;
    private LinearLayout creditLayout;
    /**
     * Withdrawable and frozen balances from the last account result. Both stay null until
     * showWithdrawAccount runs, and navigateToCreditAccount passes them as extras.
     */
    private Double withdrawBalance;
    private Double freezeBalance;

    /**
     * Tap targets bound in initViews. creditView, couponLogView and openWithdrawView use the same
     * IDs as creditLayout, couponLogLayout and openWithdrawText, so each pair resolves to the same
     * view.
     */
    private View settingView;
    private View scannerView;
    private View creditView;
    private View receiveRecordView;
    private View haibaoRecordView;
    private View mineShopView;
    private View mineShopAdminView;
    private View minePosView;
    private View mineCardView;
    private View couponLogView;
    private View openWithdrawView;
    private View explainView;
    private View mineContactView;

    /**
     * Created with the fragment and attached in initView. upDataMerAcctBalance still checks
     * minePresenter for null before use.
     */
    private MinePresenter minePresenter = new MinePresenter();
    private VersionInfoPresenter versionInfoPresenter = new VersionInfoPresenter();
    private MobilePresenter mobilePresenter = new MobilePresenter();

    @Override
    protected void initView() {
        // Attach first so that the requests issued further down can report back to this fragment
        // through its View2 callbacks.
        minePresenter.attachView(this);
        versionInfoPresenter.attachView(this);
        mobilePresenter.attachView(this);
        // The switch state defaults to on when nothing is stored. Only when it is on is battery
        // optimization checked, and the request is made only on API 23 and above.
        boolean isSwitchOn = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
        if (!isSwitchOn) {
            onUnchecked();
        }
        if (isSwitchOn && !BatteryUtils.isIgnoringBatteryOptimizations(getActivity())) {//未打开权限
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermission();
            }
        }
        // The coupon log row is shown only for a stored login whose user type and merchant flag
        // are both "1". A missing login hides it.
        LoginEntity.DataBean dataBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (dataBean != null && TextUtils.equals(dataBean.getUserType(), "1") && TextUtils.equals(dataBean.getIsXltMer(), "1")) {
            couponLogLayout.setVisibility(View.VISIBLE);
        } else {
            couponLogLayout.setVisibility(View.GONE);
        }

        // Load the balance at once, through the same method that pull-to-refresh and EventBus
        // posts use.
        upDataMerAcctBalance(new AcctBalanceEvent());
        mobilePresenter.loadMerDetail("");
        setupRefresh();
    }

    /**
     * Looks up every view in the inflated layout and wires the tap listeners. These fields must be
     * bound before initView or any callback touches them.
     */
    private void initViews(View view) {
        headerImage = view.findViewById(R.id.civ_header_img);
        merchantNameView = view.findViewById(R.id.tv_merchant_name);
        creditNumView = view.findViewById(R.id.tv_credit_num);
        isOpenLayout = view.findViewById(R.id.ll_is_open);
        openWithdrawText = view.findViewById(R.id.tv_open_withdraw);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        couponLogLayout = view.findViewById(R.id.rl_coupon_log);
        creditLayout = view.findViewById(R.id.ll_credit);

        settingView = view.findViewById(R.id.iv_setting);
        scannerView = view.findViewById(R.id.iv_scanner);
        creditView = view.findViewById(R.id.ll_credit);
        receiveRecordView = view.findViewById(R.id.rl_receive_record);
        haibaoRecordView = view.findViewById(R.id.rl_haibao_record);
        mineShopView = view.findViewById(R.id.rl_mine_shop);
        mineShopAdminView = view.findViewById(R.id.rl_mine_shop_admin);
        minePosView = view.findViewById(R.id.rl_mine_pos);
        mineCardView = view.findViewById(R.id.rl_mine_card);
        couponLogView = view.findViewById(R.id.rl_coupon_log);
        openWithdrawView = view.findViewById(R.id.tv_open_withdraw);
        explainView = view.findViewById(R.id.tv_explain);
        mineContactView = view.findViewById(R.id.rl_mine_contact);


        // The scanner icon only shows a not-yet-available toast. The menu rows all share
        // handleClick, which dispatches on the view ID.
        settingView.setOnClickListener(view1 -> openSetting());
        scannerView.setOnClickListener(view1 -> showUnderDevelopmentToast());
        creditView.setOnClickListener(view1 -> handleClick(view1));
        receiveRecordView.setOnClickListener(view1 -> handleClick(view1));
        haibaoRecordView.setOnClickListener(view1 -> handleClick(view1));
        mineShopView.setOnClickListener(view1 -> handleClick(view1));
        mineShopAdminView.setOnClickListener(view1 -> handleClick(view1));
        minePosView.setOnClickListener(view1 -> handleClick(view1));
        mineCardView.setOnClickListener(view1 -> handleClick(view1));
        couponLogView.setOnClickListener(view1 -> handleClick(view1));
        openWithdrawView.setOnClickListener(view1 -> handleClick(view1));
        explainView.setOnClickListener(view1 -> handleClick(view1));
        mineContactView.setOnClickListener(view1 -> handleClick(view1));
    }

    /**
     * Each case either opens a screen or starts a presenter request. IDs that match no case do
     * nothing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_shop_admin:
                ActivityNavigator.startActivity(getActivity(), MineShopAdminActivity.class);
                break;
            case R.id.rl_mine_shop:
                ActivityNavigator.startActivity(getActivity(), MineShopNewActivity.class);
                break;
            case R.id.ll_credit:
                // The credit row navigates only after updateOpenState(true) has hidden the
                // open-withdraw text. Only showWithdrawAccount does that, so the balances are
                // stored by the time this runs.
                if (openWithdrawText.getVisibility() == View.GONE) {
                    //已经开通
                    navigateToCreditAccount();
                }
                break;
            case R.id.rl_receive_record:
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "admin_shop");
                ActivityNavigator.startActivityWithExtras(getActivity(), CollectRecordTotalActivity.class, map);
                break;
            case R.id.rl_haibao_record:
                ActivityNavigator.startActivity(getActivity(), SaleRecordActivity.class);
                break;
            case R.id.rl_coupon_log:
                ActivityNavigator.startActivity(getActivity(), CouponLogActivity.class);
                break;
            case R.id.rl_mine_card:
                //跳转
                ActivityNavigator.startActivity(getActivity(), CardBagActivity.class);
                break;
            case R.id.rl_mine_pos:
                ActivityNavigator.startActivity(getActivity(), MineAdminPosActivity.class);
                break;
            case R.id.tv_open_withdraw:
                //获取版本信息
                showLoading();
                versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "2");

                break;
            case R.id.tv_explain:
                // The explain link does not open a screen; it sends a request with the code T03
                // through minePresenter.
                minePresenter.applyWithdraw("T03");
                break;
            case R.id.rl_mine_contact:
                //商户通讯录
                ActivityNavigator.startActivity(getActivity(), ContactsActivity.class);
                break;
            default:
        }
    }

    private void showUnderDevelopmentToast() {
        ToastHelper.showShort("该功能尚未开发");
    }

    private void openSetting() {
        ActivityNavigator.startActivity(getActivity(), AdminSettingActivity.class);
    }

    private void requestPermission() {
    }

    /**
     * Opens the credit-account screen with the stored balances as Double extras. Nothing happens
     * if the fragment is detached and getActivity() returns null.
     */
    private void navigateToCreditAccount() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CreditAccountActivity.class);
            intent.putExtra("money", withdrawBalance);
            intent.putExtra("freezeBalance", freezeBalance);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Pull-to-refresh only reloads the balance, and load-more is turned off. showWithdrawFailure
     * and showEmpty are what stop the spinner.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(r -> {
            upDataMerAcctBalance(new AcctBalanceEvent());
        });
        refreshLayout.setPrimaryColors(getResources().getColor(R.color.all_shop_sel_color),
                getResources().getColor(R.color.chart_line_circle_color));
    }

    /**
     * @param isOpen 是否已经开通
     */
    public void updateOpenState(boolean isOpen) {
        // The status row and the open-withdraw text are always toggled opposite each other. The
        // credit row's tap handler tests the text's visibility to tell whether the account is
        // open.
        if (isOpen) {
            isOpenLayout.setVisibility(View.VISIBLE);
            openWithdrawText.setVisibility(View.GONE);
        } else {
            isOpenLayout.setVisibility(View.GONE);
            openWithdrawText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_admin_mine;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The login is read again on every resume, so name and avatar changes made on other
        // screens appear here. User type "5" shows the shop name; any other type shows the
        // merchant name.
        LoginEntity.DataBean result = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (result != null) {
            if ("5".equals(result.getUserType())) {
                merchantNameView.setText(result.getShopName());
            } else {
                merchantNameView.setText(result.getMerchantName());
            }
            // An empty avatar URL leaves the current image untouched.
            if (!TextUtils.isEmpty(result.getAppHeadPortrait())) {//头像
                ImageLoader2.loadImageWithPlaceholder(getActivity(), result.getAppHeadPortrait(), headerImage, R.mipmap.pic_head_default);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the superclass call, so the fields are set before any setup the
        // base class starts.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceCheckMsg(VoiceCheckEvent event) {
        if (!event.isCheck) {//选中的情况下不做处理
            onUnchecked();
        }
    }

    private void onUnchecked() {

    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    /**
     * Subscribed on the main thread, so an AcctBalanceEvent posted anywhere reloads the balance.
     * initView, the refresh listener and hideWithdrawLoading also call it directly, each with a
     * fresh event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataMerAcctBalance(AcctBalanceEvent event) {
        if (minePresenter != null) {
            minePresenter.confirmWithdraw();
        }
    }

    @Override
    public void showWithdrawLoading() {

    }

    @Override
    public void hideWithdrawLoading() {//开通成功
        ToastHelper.showLong("开通成功");
        upDataMerAcctBalance(new AcctBalanceEvent());//开通成功后去刷新账户余额
    }

    @Override
    public void showWithdrawTip(String tip) {
        ToastHelper.showShort(tip);
    }

    @Override
    public void showWithdrawFailure(String message) {
        // Besides the toast, stop the refresh spinner so a failed pull does not keep spinning. The
        // null check covers calls made before the views are bound.
        ToastHelper.showShort(message);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showWithdrawMessage(String message) {
    }

    @Override
    public void showWithdrawExplain(WithDrawExplainEntity.DataBean data) {
        // The explanation dialog left-aligns its body text and has a single acknowledge button.
        MessageDialog.show((AppCompatActivity) getActivity(), data.getTitle(), data.getContent(), "我知道了")
                .setMessageTextInfo(new TextInfo().setGravity(Gravity.START))
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.dialog_button_positive)));
    }

    @Override
    public void showWithdrawError(String message) {
        // The help text gets the service phone appended only when showContacts has cached one.
        // Without a phone, the OK label passed to the dialog is null and only the cancel label is
        // set.
        StringBuilder builder = new StringBuilder();
        builder.append("详情请关注“示例助手”微信公众号咨询人工客服或咨询客服");
        if (!TextUtils.isEmpty(LoginCache.SERVICE_PHONE)) {
            builder.append("：").append(LoginCache.SERVICE_PHONE);
        }
        MessageDialog.show((AppCompatActivity) getActivity(), message, builder.toString(), !TextUtils.isEmpty(LoginCache.SERVICE_PHONE) ? "拨打号码" : null, "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // ACTION_DIAL opens the dialer with the cached number filled in; it does
                        // not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + LoginCache.SERVICE_PHONE);
                        intent.setData(data);
                        startActivity(intent);
                        return false;
                    }
                });
    }

    @Override
    public void showWithdrawAccount(AccountEntity.DataBean data) {
        // Account data means the account is open, so the layout switches first. The balances are
        // then stored for navigateToCreditAccount.
        updateOpenState(true);
        //账户余额数据
        withdrawBalance = data.getWithdrawBalance();
        freezeBalance = data.getFreezeBalance();
        // The Double is turned into text before grouping. For example, 1234.5 reaches the
        // formatter as "1234.5".
        creditNumView.setText(NumberFormatter.formatWithGrouping(String.valueOf(withdrawBalance)));
    }

    @Override
    public void showEmpty() {
        // After the base empty handling, stop the refresh spinner the same way the failure path
        // does.
        super.showEmpty();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showWithdrawDone() {
        // The account is reported as not open, so the open-withdraw text comes back and the credit
        // row stops navigating.
        updateOpenState(false);
    }

    @Override
    public void showWithdrawEnabled(boolean isEnabled) {
        // A true flag hides the whole credit row; false shows it.
        if (isEnabled) {//开通提现
            creditLayout.setVisibility(View.GONE);
        } else {
            creditLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWithdrawCount(int count) {

    }

    @Override
    public void showAgreementError(String tip) {
        ToastHelper.showLong(tip);
    }

    @Override
    public void showAgreement(AgreementVersionEntity.DataBean data) {
        Boolean isFirstWithDraw = (Boolean) SpUtils.get("isAgreementFirstWithDraw", true);
        Integer version = (Integer) SpUtils.get("agreementVersionWithDraw", -1);
        String message = data.getAgreementContent();
        // Each agreement keyword becomes a colored, non-underlined link. Tapping it opens the
        // keyword's URL in WebActivity with the keyword as the page name.
        SpannableString spannableString = new SpannableString(message);
        for (AgreementVersionEntity.DataBean.AgreementContentUrlsBean urlsBean : data.getAgreementContentUrls()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", urlsBean.getUrl());
                    map.put("name", urlsBean.getKeyword());
                    //跳转h5页面
                    ActivityNavigator.startActivityWithExtras(getActivity(), WebActivity.class, map);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            //取最后一个关键字所在位置
            int start = message.lastIndexOf(urlsBean.getKeyword());
            // Example: in "see A and A", the keyword "A" gives start 10 and end 11, so only the
            // second occurrence is linked.
            int end = message.lastIndexOf(urlsBean.getKeyword()) + urlsBean.getKeyword().length();
            // Exclusive-exclusive spans do not grow when text is inserted at their edges.
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The dialog is not cancelable, so the user must press one of its two buttons to close it.
        CustomDialog.show((AppCompatActivity) getActivity(), R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tvtitle = v.findViewById(R.id.tv_title);
                TextView tvmessage = v.findViewById(R.id.tv_content);
                // IDs are bound as they stand: tv_cancel goes to ok, and tv_confirm goes to
                // cancel.
                TextView ok = v.findViewById(R.id.tv_cancel);
                TextView cancel = v.findViewById(R.id.tv_confirm);

                tvtitle.setText(data.getAgreementTitle());
                tvmessage.setText(spannableString);
                // The ClickableSpans receive taps only when LinkMovementMethod is set.
                tvmessage.setMovementMethod(LinkMovementMethod.getInstance());
                // The tv_cancel button only closes the dialog and stores nothing.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tv_confirm button records that the agreement was accepted, along
                        // with its version. It then closes the dialog and asks minePresenter for
                        // the withdrawal explanation.
                        SpUtils.put("isAgreementFirstWithDraw", false);
                        SpUtils.put("agreementVersionWithDraw", data.getVersion());
                        dialog.doDismiss();
                        minePresenter.loadWithdrawExplain();
                    }
                });
            }
        }).setCancelable(false);
    }

    @Override
    public void showVersionTip(String msg) {

    }

    @Override
    public void showVersionMessage(String msg) {

    }

    @Override
    public void showVersionInfo(VersionInfoEntity.DataBean data) {

    }

    @Override
    public void showVersionError(String msg) {

    }

    @Override
    public void showMerDetail(MerDetailEntity.DataBean data) {

    }

    @Override
    public void showMerDetailError(String msg) {

    }

    @Override
    public void showContacts(ArrayList<ContactsEntity.DataBean> list) {
        // Only the first contact's service mobile is cached, in the shared LoginCache field that
        // showWithdrawError reads. A null or empty list keeps the old value.
        if (list != null && list.size() > 0) {
            // 缓存客服电话，用于拨打电话
            LoginCache.SERVICE_PHONE = list.get(0).getServiceMobile();
        }
    }
}
