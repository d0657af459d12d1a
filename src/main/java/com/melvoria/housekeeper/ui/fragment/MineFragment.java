/*
 * Drives the merchant "mine" page: it binds the profile and menu views, sends each tap to a native
 * screen or to an H5 page built on the configured H5 host, and shows what four presenters report
 * back through its View2 callbacks. initView must run first because it attaches the presenters,
 * loads loginUser and starts the first refresh, and later callbacks such as showMerDetail and
 * refreshData read loginUser. refreshData, pull-to-refresh and AcctBalanceEvent all ask
 * minePresenter to confirm the balance, and the answers update the balance row and the
 * withdraw-open state. An avatar picked through the base class is uploaded by ImageUploader, and
 * its URL is passed to minePresenter.submitWithdraw. showWithdrawLoading then saves that URL and
 * shows it.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseTakePhotoFragment;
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
import com.melvoria.housekeeper.mvp.presenter.SettingPresenter;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.ui.activity.home.CouponLogActivity;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.ActiviActivity;
import com.melvoria.housekeeper.ui.activity.mine.CardBagActivity;
import com.melvoria.housekeeper.ui.activity.mine.CollectRecordTotalActivity;
import com.melvoria.housekeeper.ui.activity.mine.ContactsActivity;
import com.melvoria.housekeeper.ui.activity.mine.CreditAccountActivity;
import com.melvoria.housekeeper.ui.activity.mine.IncomeExpenditureActivity;
import com.melvoria.housekeeper.ui.activity.mine.VoiceSetActivity;
import com.melvoria.housekeeper.ui.activity.permission.PermissionActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.FeedBackActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.BatteryUtils;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.NumberFormatter;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.baidutts.SystemTtsSpeaker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConstants;
import app.config.LoginCache;

import contract.MerDetailContract;
import contract.SettingsContract;
import contract.VersionContract;
import contract.WithdrawContract;

/**
 * 我的页面，用于承载我的界面的展示，点击跳转等操作
 */
public class MineFragment extends BaseTakePhotoFragment
                          implements SettingsContract.View2, WithdrawContract.View2, VersionContract.View2, MerDetailContract.View2, UploadCallback {
    private CircleImageView headerImage;
    private TextView creditNumText,merchantTypeText,merchantNameText;
    private TextView openWithdrawText;
    private LinearLayout openStatusLayout;
    private RelativeLayout couponLogLayout,invoiceLayout,shopLayout,shopAdminLayout,withdrawalLogLayout,permissionVoiceLayout,deviceLayout;
    /**
     * Login data read from SpUtils in initView; refreshData, showMerDetail and onResume
     * dereference it by user type, so they rely on initView having set it.
     */
    private LoginEntity.DataBean loginUser;
    private SmartRefreshLayout refreshLayout;
    private Button loginOutButton;
    private ImageView enterImage,settingImage;
    private RelativeLayout activityLayout;
    private RelativeLayout businessInfoLayout;
    private LinearLayout creditLayout;
    /**
     * URL returned by the last successful upload, kept between onUploadSuccess and
     * showWithdrawLoading, which saves and displays it.
     */
    private String headPortraitUrl;
    /**
     * Filled by showWithdrawAccount and passed on as extras by openCreditAccount; they stay null
     * until an account response arrives.
     */
    private Double withdrawBalance,freezeBalance;
    /**
     * The presenters are built with the fragment but only attached to it in initView, so no
     * presenter call should happen before that.
     */
    private MinePresenter minePresenter = new MinePresenter();
    private VersionInfoPresenter versionInfoPresenter = new VersionInfoPresenter();
    private MobilePresenter mobilePresenter = new MobilePresenter();
    private SettingPresenter settingPresenter = new SettingPresenter();



    /**
     * Click targets; several share an id with a typed field above (for example iv_setting,
     * ll_credit, btn_login_out), so they are the same view objects seen through the View type.
     */
    private View settingView,deviceListView,scannerView,businessInfoView,creditView,receiveRecordView,shopView,shopAdminView,
    posView,cardView,couponLogView,openWithdrawView,explainView,permissionVoiceView,testVoiceView,adviseView,invoiceView,withdrawalLogView,contactView,qaView,loginOutView;
    private ImageUploader imageUploader;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    private void bindViews(View view){
        // Typed references used later to change visibility and text; these lookups have to finish
        // before initView or any presenter callback touches the fields.
        headerImage = view.findViewById(R.id.civ_header_img);
        merchantTypeText = view.findViewById(R.id.tv_merchant_type);
        merchantNameText = view.findViewById(R.id.tv_merchant_name);
        creditNumText = view.findViewById(R.id.tv_credit_num);
        openStatusLayout = view.findViewById(R.id.ll_is_open);
        openWithdrawText = view.findViewById(R.id.tv_open_withdraw);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        couponLogLayout = view.findViewById(R.id.rl_coupon_log);
        deviceLayout = view.findViewById(R.id.rl_skgj);
        withdrawalLogLayout = view.findViewById(R.id.rl_withdrawal_log);
        shopLayout = view.findViewById(R.id.rl_mine_shop);
        shopAdminLayout = view.findViewById(R.id.rl_mine_shop_admin);
        permissionVoiceLayout = view.findViewById(R.id.rl_permission_voice);
        invoiceLayout = view.findViewById(R.id.rl_invoice);
        creditLayout = view.findViewById(R.id.ll_credit);
        loginOutButton = view.findViewById(R.id.btn_login_out);
        settingImage = view.findViewById(R.id.iv_setting);
        enterImage = view.findViewById(R.id.iv_enter);
        businessInfoLayout = view.findViewById(R.id.ll_business_info);


        settingView = view.findViewById(R.id.iv_setting);
        deviceListView = view.findViewById(R.id.rl_skgj);
        scannerView = view.findViewById(R.id.iv_scanner);
        businessInfoView = view.findViewById(R.id.ll_business_info);
        creditView = view.findViewById(R.id.ll_credit);
        receiveRecordView = view.findViewById(R.id.rl_receive_record);
        shopView = view.findViewById(R.id.rl_mine_shop);
        shopAdminView = view.findViewById(R.id.rl_mine_shop_admin);
        posView = view.findViewById(R.id.rl_mine_pos);
        cardView = view.findViewById(R.id.rl_mine_card);
        couponLogView = view.findViewById(R.id.rl_coupon_log);
        openWithdrawView = view.findViewById(R.id.tv_open_withdraw);
        explainView = view.findViewById(R.id.tv_explain);
        contactView = view.findViewById(R.id.rl_mine_contact);
        withdrawalLogView = view.findViewById(R.id.rl_withdrawal_log);
        invoiceView = view.findViewById(R.id.rl_invoice);
        qaView = view.findViewById(R.id.rl_qa);
        loginOutView = view.findViewById(R.id.btn_login_out);
        testVoiceView = view.findViewById(R.id.rl_test_voice);
        permissionVoiceView = view.findViewById(R.id.rl_permission_voice);
        adviseView = view.findViewById(R.id.rl_advise);
        activityLayout = view.findViewById(R.id.rl_mine_activity);

        // Settings, device list and scanner have their own handlers. Every other target goes to
        // onMenuClick, which switches on the view id, so a new menu row needs both a listener here
        // and a case there.
        settingView.setOnClickListener(v -> openSettings());
        deviceListView.setOnClickListener(v -> openDeviceList());
        scannerView.setOnClickListener(v -> showNotDeveloped());
        businessInfoView.setOnClickListener(this::onMenuClick);
        creditView.setOnClickListener(this::onMenuClick);
        receiveRecordView.setOnClickListener(this::onMenuClick);
        shopView.setOnClickListener(this::onMenuClick);
        shopAdminView.setOnClickListener(this::onMenuClick);
        posView.setOnClickListener(this::onMenuClick);
        cardView.setOnClickListener(this::onMenuClick);
        couponLogView.setOnClickListener(this::onMenuClick);
        openWithdrawView.setOnClickListener(this::onMenuClick);
        explainView.setOnClickListener(this::onMenuClick);
        contactView.setOnClickListener(this::onMenuClick);
        withdrawalLogView.setOnClickListener(this::onMenuClick);
        invoiceView.setOnClickListener(this::onMenuClick);
        qaView.setOnClickListener(this::onMenuClick);
        loginOutView.setOnClickListener(this::onMenuClick);
        testVoiceView.setOnClickListener(this::onMenuClick);
        permissionVoiceView.setOnClickListener(this::onMenuClick);
        adviseView.setOnClickListener(this::onMenuClick);
        activityLayout.setOnClickListener(this::onMenuClick);
    }


    /**
     * Opens the balance screen with the cached withdrawable and frozen amounts. It does nothing
     * while the fragment is detached and getActivity() is null.
     */
    private void openCreditAccount(){
        if (getActivity() != null){
            Intent intent = new Intent(getActivity(),CreditAccountActivity.class);
            intent.putExtra("money",withdrawBalance);
            intent.putExtra("freezeBalance",freezeBalance);
            getActivity().startActivity(intent);
        }
    }

    private void initRefresh(){
        // Load-more is turned off. A pull only re-runs refreshData, and in this class the spinner
        // is stopped from showEmpty and showWithdrawFailure.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
    }

    private void showPhotoPicker() {
        // Offers a choice between camera and album with no title; the chosen image reaches
        // onImageSelected.
        showPickDialog(null, "拍照", "从相册中选择");
    }

    private void onMenuClick(View view) {
        switch (view.getId()) {
            // Shows loading first, then asks for version data with the platform name, the
            // installed version name and "2" as given.
            case R.id.tv_open_withdraw:
                showLoading();
                versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "2");
                break;
            case R.id.btn_login_out:
                // The logout button asks settingPresenter to checkUpdate with the cached merchant
                // number; onSettingsLoaded is the callback that moves the app to the login screen.
                settingPresenter.checkUpdate(LoginCache.getLoginData().getMerchantNo());
                break;
            case R.id.rl_withdrawal_log:
                ActivityUtils.startActivity(IncomeExpenditureActivity.class);
                break;
            case R.id.rl_coupon_log:
                ActivityNavigator.startActivity(getActivity(), CouponLogActivity.class);
                break;
            case R.id.rl_invoice:
                Bundle bundle1 = new Bundle();
                // Each H5 URL gets the current millisecond time as queryTime, so no two opened
                // URLs are the same. For example, a tap at 1700000000000 ms opens
                // ".../mer-apply-invoice?queryTime=1700000000000".
                bundle1.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/tabBar/mer-invoice/mer-apply-invoice?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle1,H5WebActivity.class);
                break;
            case R.id.rl_mine_shop:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/store/store?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle,H5WebActivity.class);
                break;
            case R.id.rl_mine_shop_admin:
                Bundle bundle2 = new Bundle();
                bundle2.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/clerk/clerk-list?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle2,H5WebActivity.class);
                break;
            case R.id.rl_mine_pos:
                Bundle bundle3 = new Bundle();
                // Builds the same device-list URL as openDeviceList.
                bundle3.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/device/device-list?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle3,H5WebActivity.class);
                break;
            case R.id.rl_permission_voice:
                ActivityNavigator.startActivity(getActivity(), PermissionActivity.class);
                break;
            case R.id.rl_advise:
                ActivityUtils.startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_test_voice:
                LogUtils.i("测试语音播报==================");
                // Speaks a fixed sample announcement through the system TTS singleton so the user
                // can hear that voice output works.
                SystemTtsSpeaker.getInstance(getContext()).speak("星店宝收款0.01元");
                break;
            case R.id.rl_mine_activity:
                ActivityNavigator.startActivity(getActivity(), ActiviActivity.class);
                break;
            case R.id.ll_credit:
                // openWithdrawText is GONE only after showWithdrawStatus(true), that is, once an
                // account has loaded. Until then a tap on the balance row is ignored.
                if (openWithdrawText.getVisibility() == View.GONE) {
                    openCreditAccount();
                }
                break;
            case R.id.ll_business_info:
                Bundle bundle4 = new Bundle();
                bundle4.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/user/baseInfo/mer-info-list?queryTime="+System.currentTimeMillis());
                ActivityUtils.startActivity(bundle4,H5WebActivity.class);
                break;
            case R.id.rl_qa:
                Bundle bundle6 = new Bundle();
                // Help pages open in WebActivity, which takes "url" and "name" keys, not the
                // BUNDLE_KEY1 key used for H5WebActivity.
                bundle6.putString("url", AppConstants.HELP_CENTER_URL);
                bundle6.putString("name", "常见问题");
                ActivityUtils.startActivity(bundle6, WebActivity.class);
                break;
            case R.id.rl_receive_record:
                ActivityNavigator.startActivity(getActivity(), CollectRecordTotalActivity.class);
                break;
            case R.id.rl_mine_contact:
                ActivityNavigator.startActivity(getActivity(), ContactsActivity.class);
                break;
            case R.id.rl_mine_card:
                ActivityNavigator.startActivity(getActivity(), CardBagActivity.class);
                break;
        }
    }


    private void showNotDeveloped() {
        ToastHelper.showShort("该功能尚未开发");
    }

    private void openSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/user/mySet/mySet?queryTime="+System.currentTimeMillis());
        ActivityUtils.startActivity(bundle,H5WebActivity.class);
    }

    private void openDeviceList(){
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY1",AppConstants.getH5HostUrl()+"/pages/device/device-list?queryTime="+System.currentTimeMillis());
        ActivityUtils.startActivity(bundle,H5WebActivity.class);
    }

    private void showPermissionDialog(){
        // Asks the user to go to the permission screen. initView shows it when voice is on but
        // battery optimisation is not ignored.
        MessageDialog.show((AppCompatActivity) getActivity(),"温馨提示","开启语音权限，播报信息更加及时","去开启","我再想想").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                ActivityNavigator.startActivity(getActivity(), PermissionActivity.class);
                return false;
            }
        });
    }

    private void showVoiceSetDialog(){
        // Asks the user to turn on voice announcements. It appears when the stored switch is off
        // or when a VoiceCheckEvent reports isCheck false.
        MessageDialog.show((AppCompatActivity) getActivity(),"温馨提示","开启收款语音播报信息更及时","去开启","我再想想").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                ActivityNavigator.startActivity(getActivity(), VoiceSetActivity.class);
                return false;
            }
        });
    }

    @Override
    public void onSettingsLoaded() {
        // The login screen is started before finishOtherActivities, so the new LoginActivity is
        // the one left running and every other activity is closed.
        ActivityNavigator.startActivity(getActivity(),LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    @Override
    public void showLogoutDone() {

    }

    @Override
    public void showVersionMessage(String message) {

    }

    @Override
    public void showEmpty() {
        // Besides the base empty state, this is one of the two places that stop a pull-to-refresh.
        // onUploadFailure also goes through it.
        super.showEmpty();
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showSettingsError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showVersionError(String message) {

    }

    @Override
    public void showVersionInfo(VersionInfoEntity.DataBean dataBean) {

    }

    @Override
    public void showVersionTip(String message) {

    }

    @Override
    public void showMerDetailError(String message) {

    }

    @Override
    public void showMerDetail(MerDetailEntity.DataBean dataBean) {
        // The invoice row shows only when the stored user type is "1" and the merchant type from
        // this response is not "02". Any other pair hides it.
        if (TextUtils.equals(loginUser.getUserType(),"1") && !TextUtils.equals(dataBean.getMerchantType(),"02")){
            invoiceLayout.setVisibility(View.VISIBLE);
        }else {
            invoiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAgreementError(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void showAgreement(AgreementVersionEntity.DataBean dataBean) {
        boolean isFirst = (Boolean)SpUtils.get("isAgreementFirstWithDraw",true);
        Integer version = (Integer)SpUtils.get("agreementVersionWithDraw",-1);
        String contentText = dataBean.getAgreementContent();
        // Builds styled text in which each returned keyword becomes a link that opens its URL in
        // WebActivity with the keyword as the page name.
        final SpannableString spannableString = new SpannableString(contentText);
        for (AgreementVersionEntity.DataBean.AgreementContentUrlsBean bean : dataBean.getAgreementContentUrls()){
            ClickableSpan clickableSpan = new ClickableSpan(){
                @Override
                public void onClick(@NonNull View widget) {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("url",bean.getUrl());
                    params.put("name",bean.getKeyword());
                    ActivityNavigator.startActivityWithExtras(getActivity(),WebActivity.class,params);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link colour and underline, and the next line
                    // removes the underline. The colour comes from the ForegroundColorSpan below.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // Only the last occurrence of each keyword is linked. For content "Read the Service
            // Agreement" and keyword "Service Agreement", start is 9 and end is 9 + 17 = 26. Each
            // keyword must occur in the content, because a missing one gives index -1, which
            // setSpan rejects.
            int startIndex = contentText.lastIndexOf(bean.getKeyword());
            int endIndex = contentText.lastIndexOf(bean.getKeyword()) + bean.getKeyword().length();
            spannableString.setSpan(clickableSpan,startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置url部分
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color)),startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//url部分的颜色
        }

        CustomDialog.show((AppCompatActivity) getActivity(), R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
                tv_title.setText(dataBean.getAgreementTitle());
                tv_content.setText(spannableString);
                // LinkMovementMethod is what makes the ClickableSpans respond to taps in the
                // dialog text.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting stores that the first agreement prompt is done and records its
                        // version. It then dismisses the dialog and requests the withdraw
                        // explanation, which shows up in showWithdrawExplain.
                        SpUtils.put("isAgreementFirstWithDraw", false);
                        SpUtils.put("agreementVersionWithDraw",Integer.valueOf(dataBean.getVersion()));
                        dialog.doDismiss();
                        minePresenter.loadWithdrawExplain();
                    }
                });
            }
        }).setCancelable(false);
    }

    @Override
    public void showWithdrawAccount(AccountEntity.DataBean dataBean) {
        // A loaded account means withdrawal is open, so the status row replaces the "open
        // withdraw" link before the balance is shown with grouping.
        showWithdrawStatus(true);
        withdrawBalance = dataBean.getWithdrawBalance();
        freezeBalance = dataBean.getFreezeBalance();
        creditNumText.setText(NumberFormatter.formatWithGrouping(String.valueOf(withdrawBalance))); //更新金额
    }

    @Override
    public void showWithdrawEnabled(boolean enabled) {
        // true hides the whole balance row and false shows it; refreshData can also hide the row,
        // based on login fields.
        if (enabled) {
            creditLayout.setVisibility(View.GONE);
        } else {
            creditLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNotifyState(boolean enabled) {

    }

    @Override
    public void showWithdrawLoading() {
        // Runs after submitWithdraw accepts an uploaded avatar. It writes headPortraitUrl into the
        // cached login data, persists it, and shows the image with the default head picture as
        // placeholder.
        LoginCache.getLoginData().setAppHeadPortrait(headPortraitUrl);
        LoginCache.saveLoginData(LoginCache.getLoginData());
        ImageLoader2.loadImageWithPlaceholder(getActivity(), headPortraitUrl, headerImage, R.mipmap.pic_head_default);
        ToastHelper.showShort("图片上传成功");
    }

    @Override
    public void showWithdrawMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showWithdrawError(String message) {
        // The dialog body always carries the fixed help text. The cached service phone is appended
        // after a colon only when one exists.
        StringBuilder title = new StringBuilder();
        title.append("详情请关注“星店宝服务”微信公众号咨询人工客服或咨询客服");
        if (!TextUtils.isEmpty(LoginCache.SERVICE_PHONE)){
            title.append("：");
            title.append(LoginCache.SERVICE_PHONE);
        }
        // When no service phone is cached, the dial button label is null. The dial action builds a
        // tel: URI from LoginCache.SERVICE_PHONE and hands it to the dialer without placing the
        // call.
        MessageDialog.show((AppCompatActivity) getActivity(),message,title.toString(),!TextUtils.isEmpty(LoginCache.SERVICE_PHONE)?"拨打号码":null,"取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+LoginCache.SERVICE_PHONE);
                intent.setData(data);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void showWithdrawTip(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showWithdrawExplain(WithDrawExplainEntity.DataBean dataBean) {
        // The explanation appears as a one-button dialog with left-aligned text and the positive
        // colour taken from resources.
        MessageDialog.show((AppCompatActivity) getActivity(),dataBean.getTitle(),dataBean.getContent(),"我知道了")
        .setMessageTextInfo(new TextInfo().setGravity(Gravity.LEFT | Gravity.START))
        .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.dialog_button_positive)));
    }

    @Override
    public void showWithdrawFailure(String message) {
        ToastHelper.showShort(message);
        // A failed withdraw request also ends any pull-to-refresh in progress, so the spinner does
        // not hang.
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showWithdrawCount(int activity) {
        // Only a count of exactly 0 hides the activity row. Any other value, including a negative
        // one, shows it.
        if (activity == 0){
            activityLayout.setVisibility(View.GONE);
        }else {
            activityLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showClearCache() {

    }

    @Override
    public void showWithdrawDone() {
        // Puts the "open withdraw" link back and hides the status row, which makes ll_credit taps
        // ignored again.
        showWithdrawStatus(false);
    }

    public void refreshData() {
        // Balance confirmation is requested through the same method the EventBus handler uses; a
        // fresh empty event is passed because the handler ignores its argument.
        upDataMerAcctBalance(new AcctBalanceEvent());
        // When tagSettle is "1" or the user type is "5", the balance row is hidden and no account
        // is requested. Otherwise loadWithdrawAccount leads to showWithdrawAccount. This reads
        // loginUser, so it needs initView to have run.
        if (TextUtils.equals("1",loginUser.getTagSettle()) || TextUtils.equals(loginUser.getUserType(),"5")){
            creditLayout.setVisibility(View.GONE);
        }else {
            minePresenter.loadWithdrawAccount();
        }

        // The merchant code for checkWithdraw is read from LoginCache, while the user-type checks
        // above read loginUser, which comes from SpUtils.
        mobilePresenter.deleteMer("");
        minePresenter.checkWithdraw(LoginCache.getLoginData().getMerCode());
    }

    public void showWithdrawStatus(boolean isOpen) {
        // The two views are always set in opposite states, so exactly one of the status row and
        // the open link is visible.
        if (isOpen) {
            openStatusLayout.setVisibility(View.VISIBLE);
            openWithdrawText.setVisibility(View.GONE);
        } else {
            openStatusLayout.setVisibility(View.GONE);
            openWithdrawText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        imageUploader = new ImageUploader();
        // Uploader setup runs on its own thread; this fragment is passed as the upload callback,
        // so results come back through onUploadSuccess and onUploadFailure.
        new Thread(()->this.imageUploader.init(getActivity(),this)).start();

        minePresenter.attachView(this);
        versionInfoPresenter.attachView(this);
        mobilePresenter.attachView(this);
        settingPresenter.attachView(this);

        //判断是否开启语音权限，没开启需要提示
        boolean state = (boolean) SpUtils.get(AppConstants.SWITCH_STATE_KEY, true);
        // The voice switch defaults to on. If it is off, the voice dialog shows. The permission
        // dialog can show only while the switch is on, so at most one of the two appears here.
        if (!state){
            showVoiceSetDialog();
        }
        if (state && !BatteryUtils.isIgnoringBatteryOptimizations(getActivity())){
            // The battery-optimisation prompt is limited to API 23 (M) and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                showPermissionDialog();
            }
        }

        // loginUser has to be set before loadMerDetail and refreshData below, because their
        // callbacks and refreshData read it.
        loginUser = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        // The coupon log row shows only when both the user type and isXltMer equal "1".
        if (loginUser != null && TextUtils.equals(loginUser.getUserType(),"1") && TextUtils.equals(loginUser.getIsXltMer(),"1")){
            couponLogLayout.setVisibility(View.VISIBLE);
        }else {
            couponLogLayout.setVisibility(View.GONE);
        }

        // For user type "5", the arrow and logout button are hidden, the business info row cannot
        // be clicked, and the settings icon is shown. With shopAdminType 1 the shop rows give way
        // to the device row.
        if (loginUser != null && TextUtils.equals(loginUser.getUserType(),"5")){
            enterImage.setVisibility(View.GONE);
            businessInfoLayout.setClickable(false);
            loginOutButton.setVisibility(View.GONE);
            settingImage.setVisibility(View.VISIBLE);
            if (loginUser.getShopAdminType() == 1){
                shopLayout.setVisibility(View.GONE);
                shopAdminLayout.setVisibility(View.GONE);
                deviceLayout.setVisibility(View.VISIBLE);
            }
        }


        // Merchant detail is requested once here and comes back in showMerDetail. Data is loaded
        // before the refresh listener is installed.
        mobilePresenter.loadMerDetail("");
        refreshData();
        initRefresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews runs before the base call, so the view fields are filled before the base class
        // does anything in that call.
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Display data is re-read from storage on every resume. The choice between name fields
        // still uses loginUser's type: shop admin name for "5", merchant name otherwise.
        LoginEntity.DataBean dataBean = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (dataBean != null) {
            if (TextUtils.equals(loginUser.getUserType(),"5")){
                merchantNameText.setText(dataBean.getShopAdminName());
            }else {
                merchantNameText.setText(dataBean.getMerchantName());
            }
            // An empty avatar URL leaves whatever the image view already shows.
            if (!TextUtils.isEmpty(dataBean.getAppHeadPortrait())) {
                ImageLoader2.loadImageWithPlaceholder(getActivity(), dataBean.getAppHeadPortrait(), headerImage, R.mipmap.pic_head_default);
            }
            merchantTypeText.setText(dataBean.getUserTypeName());
        }
    }

    @Override
    public void showContacts(ArrayList<ContactsEntity.DataBean> data) {
        // Caches the first contact's service mobile for showWithdrawError. A null or empty list
        // keeps the previous value.
        if (data != null && data.size() > 0){
            LoginCache.SERVICE_PHONE = data.get(0).getServiceMobile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceCheckMsg(VoiceCheckEvent event){
        if (!event.isCheck){
            showVoiceSetDialog();
        }
    }

    @Override
    protected void onImageSelected(String path) {
        // Each upload gets a random UUID file name with a .png suffix. Loading is cleared through
        // showEmpty if the upload fails.
        showLoading();
        imageUploader.upload(UUID.randomUUID() + ".png",path);
    }

    @Override
    public void onUploadSuccess(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(()->{
            headPortraitUrl = url;
            // The URL is kept for showWithdrawLoading and sent with the cached merchant number;
            // the last argument is empty.
            minePresenter.submitWithdraw(LoginCache.getLoginData().getMerchantNo(),url,"");
        });


    }

    @Override
    public void onUploadFailure() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(()->{
            // showEmpty clears the loading state that onImageSelected started.
            showEmpty();
            ToastHelper.showShort("上传图片失败");
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataMerAcctBalance(AcctBalanceEvent event) {
        if (minePresenter != null) {
            minePresenter.confirmWithdraw();
        }
    }

    @Override
    public void hideWithdrawLoading() {
        // After the success toast, the balance is confirmed again, so the page moves to its opened
        // state once the presenter answers.
        ToastHelper.showShortText("开通成功");
        upDataMerAcctBalance(new AcctBalanceEvent());
    }
}
