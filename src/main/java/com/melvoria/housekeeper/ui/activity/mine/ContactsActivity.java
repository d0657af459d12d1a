/*
 * Contact and agreement screen whose content depends on the logged-in user's type. initView reads
 * the stored login data and either shows one fixed hotline entry or asks the presenter for the
 * merchant's detail and contacts. The answers arrive through the View2 callbacks, which fill the
 * list, store the partner phone and set the state of the signing row. Phone taps go through
 * dialPhone, which asks for confirmation before opening the dialer. Agreement rows open a web
 * page, and the signing row picks its action from the stored signature status.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;
import com.melvoria.housekeeper.mvp.model.entities.RateEntity;
import com.melvoria.housekeeper.mvp.model.entities.SignatureEntity;
import com.melvoria.housekeeper.mvp.presenter.MobilePresenter;
import com.melvoria.housekeeper.mvp.presenter.SignatureInfoPresenter;
import com.melvoria.housekeeper.ui.activity.home.PdfReaderActivity;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.ui.adapter.ContactsAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.AppConstants;
import app.config.LoginCache;

import contract.RateContract;
import contract.MerDetailContract;

public class ContactsActivity extends BaseActivity implements MerDetailContract.View2, RateContract.View2 {
    private MobilePresenter mobilePresenter = new MobilePresenter();
    private SignatureInfoPresenter signaturePresenter = new SignatureInfoPresenter();
    private TextView yewuPhoneText;
    private LoginEntity.DataBean userInfo;//登陆用户数据
    private ContactsAdapter adapter;
    private LinearLayout yewuPhoneLayout;
    private RecyclerView contactsList;
    private TextView merchantText;
    private LinearLayout agreementSignLayout;
    private TextView agreementInfoText;
    private LinearLayout agreementLayout;
    private TextView versionText;
    private RxPermissions rxPermissions;
    /**
     * Latest signing record from showSignature. It is null until that callback runs, and the
     * signing row's click handler checks for this.
     */
    private SignatureEntity.DataBean signature;
    private View yewuPhoneView;
    private View versionView;
    private View registerAgreementView;
    private View privacyAgreementView;
    private View deviceAgreementView;
    private TextView versionCodeText;
    private View merchantView;
    private View agreementSignView;

    @Override
    public void bindUI(View rootView) {
        versionCodeText = findViewById(R.id.tv_version_code);
        agreementLayout = findViewById(R.id.ll_agreement);
        contactsList = findViewById(R.id.rcv_contacts);
        versionText = findViewById(R.id.tv_vertion);
        yewuPhoneText = findViewById(R.id.tv_yewu_phone);
        merchantText = findViewById(R.id.tv_merchant);
        agreementSignLayout = findViewById(R.id.ll_agreement_sign);
        agreementInfoText = findViewById(R.id.tv_agreement_info);
        yewuPhoneLayout = findViewById(R.id.rl_yewu_phone);
        yewuPhoneView = findViewById(R.id.rl_yewu_phone);
        versionView = findViewById(R.id.ll_version);
        registerAgreementView = findViewById(R.id.tv_register_agreement);
        privacyAgreementView = findViewById(R.id.tv_privacy_agreement);
        deviceAgreementView = findViewById(R.id.tv_device_agreement);
        merchantView = findViewById(R.id.tv_merchant);
        agreementSignView = findViewById(R.id.ll_agreement_sign);
        yewuPhoneView.setOnClickListener(v -> callPartner());
        versionView.setOnClickListener(v -> openVersionInfo());
        registerAgreementView.setOnClickListener(v -> click(v));
        privacyAgreementView.setOnClickListener(v -> click(v));
        deviceAgreementView.setOnClickListener(v -> click(v));
        merchantView.setOnClickListener(v -> click(v));
        agreementSignView.setOnClickListener(v -> click(v));
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener() {
        // The adapter is created in initView, so that method must run first. Tapping any contact
        // row dials that row's service number, labelled as customer service.
        adapter.setOnItemClickListener((t, position) -> dialPhone(t.getServiceMobile(), "客服"));
    }


    @Override
    protected void initView() {

        mobilePresenter.attachView(this);
        signaturePresenter.attachView(this);
        rxPermissions = new RxPermissions(this);
        // Every branch below reads userInfo, so stored login data must exist when this screen
        // opens.
        userInfo = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);

        versionText.setText("v" + AppUtils.getAppVersionName());
        adapter = new ContactsAdapter(this);
        contactsList.setNestedScrollingEnabled(false);
        contactsList.setLayoutManager(new LinearLayoutManager(ContactsActivity.this));
        contactsList.setAdapter(adapter);

        // User type 5 hides the agreement links; merchant form 01 shows the merchant agreement
        // link.
        boolean isMerchant = TextUtils.equals(userInfo.getUserType(), "5");
        if (isMerchant) {
            agreementLayout.setVisibility(View.GONE);
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(userInfo.getMerchantForm(), "01")) {
            merchantText.setVisibility(View.VISIBLE);
        } else {
            merchantText.setVisibility(View.GONE);
        }
        // Only user type 1 requests the signing status; showSignature then sets the signing row.
        if (TextUtils.equals(userInfo.getUserType(), "1")) {
            signaturePresenter.loadSignature();
        }

        // Type 4 hides the partner row and lists a single fixed hotline entry instead of loading
        // contacts. Every other type shows the partner row and loads the merchant detail by
        // merchant number.
        if (TextUtils.equals(userInfo.getUserType(), "4")) {
            yewuPhoneLayout.setVisibility(View.GONE);
            ArrayList<ContactsEntity.DataBean> list = new ArrayList<>();
            list.add(new ContactsEntity.DataBean("400-000-0000"));
            adapter.setData(list);
        } else {
            yewuPhoneLayout.setVisibility(View.VISIBLE);
            mobilePresenter.deleteMer("");
            mobilePresenter.loadMerDetail(userInfo.getMerchantNo());
        }
    }

    @Override
    public void showMerDetailError(String msg) {
        ToastHelper.showShort(msg);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    /**
     * Null or empty results are ignored, so the list keeps whatever it already shows.
     */
    @Override
    public void showContacts(ArrayList<ContactsEntity.DataBean> date) {
        if (date != null && date.size() > 0) {
            adapter.setData(date);
        }
    }


    @Override
    public void showRate(RateEntity.DataBean date) {

    }

    @Override
    public void showRateError(String message) {
        ToastHelper.showShort(message);
    }

    /**
     * Builds the contract viewer address from the configured base, the stored signature's contract
     * number, the merchant number and the received identifier. It then opens that address in the
     * PDF reader with type 1, and it reads the signature that showSignature set.
     */
    @Override
    public void showUuid(String realPath) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", AppConstants.APP_ENV_URL + "mer/electronicSign/getSignContract.do?contractNo=" +
                signature.getContractNo() + "&merchant_no=" + LoginCache.getLoginData().getMerchantNo() + "&uuid=" + realPath);
        params.put("name", "签约协议");
        params.put("type", 1);
        ActivityNavigator.startActivityWithExtras(this, PdfReaderActivity.class, params);
    }

    /**
     * Stores the partner phone in the in-memory login data so callPartner can dial it later. Until
     * this arrives, callPartner shows the contact-support notice instead.
     */
    @Override
    public void showMerDetail(MerDetailEntity.DataBean date) {
        userInfo.setPartnerPhone(date.getPartnerPhone());
        yewuPhoneText.setText(date.getPartnerName());
    }

    /**
     * Status 0 shows the row as unsigned in red, 1 as signed and 2 as signing. Status 3 and any
     * other value hide the row.
     */
    @Override
    public void showSignature(SignatureEntity.DataBean bean) {
        this.signature = bean;
        switch (bean.getEsignStatus()) {
            case "0":
                agreementSignLayout.setVisibility(View.VISIBLE);
                agreementInfoText.setText("未签约");
                agreementInfoText.setTextColor(Color.RED);
                break;
            case "1":
                agreementSignLayout.setVisibility(View.VISIBLE);
                agreementInfoText.setText("已签约");
                break;
            case "2":
                agreementSignLayout.setVisibility(View.VISIBLE);
                agreementInfoText.setText("签约中");
                break;
            case "3":
                agreementSignLayout.setVisibility(View.GONE);
                break;
            default:
                agreementSignLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 拨打联系人电话
     */
    public void dialPhone(String phone, String type) {
        // An empty number shows a notice instead of dialing. Otherwise the user confirms in a
        // dialog, and ACTION_DIAL only opens the dialer with the number filled in, without placing
        // the call.
        if (TextUtils.isEmpty(phone)) {
            MessageDialog.show(this, "提示", "号码为空，请联系客服热线");
            return;
        }
        LogUtils.d("号码： " + phone);
        MessageDialog.show(ContactsActivity.this, "提示", "是否拨打" + type + "电话", "拨打", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                return false;
            }
        });
    }

    //业务员电话
    @SuppressLint("CheckResult")
    private void callPartner() {
        // The partner phone comes from the stored login data, which showMerDetail updates; without
        // it the user is told to contact support.
        if (TextUtils.isEmpty(userInfo.getPartnerPhone())) {
            MessageDialog.show(this, "温馨提示", "请您联系客服并告知事情，业务员知道后会第一时间联系解决！");
        } else {
            dialPhone(userInfo.getPartnerPhone(), "业务员");
        }
    }

    //打开版本说明页面
    private void openVersionInfo() {
        ActivityNavigator.startActivity(this, VersionInfoActivity.class);
    }

    /**
     * Each agreement row sets a page address and title, then falls through to the single
     * WebActivity launch at the end. The device and merchant rows share a title but open different
     * pages. The signing row returns early and never reaches that launch.
     */
    private void click(View v) {
        HashMap<String, Object> params = new HashMap<>();
        String url = "";
        String title = "";
        switch (v.getId()) {
            case R.id.tv_device_agreement:
                url = "http://docs.example/docs/frozen-service-agreement.htm";
                title = "《关于达标送机器活动的特别协议》";
                break;
            case R.id.tv_merchant:
                url = "http://docs.example/docs/special-agreement.html";
                title = "《关于达标送机器活动的特别协议》";
                break;
            case R.id.tv_privacy_agreement:
                url = "http://docs.example/docs/privacy-policy.htm";
                title = "《示例商户服务隐私条款》";
                break;
            case R.id.tv_register_agreement:
                url = "http://docs.example/docs/registration-service-agreement.htm";
                title = "《示例商户注册及服务协议》";
                break;
            case R.id.ll_agreement_sign:
                // Signed with a contract number asks the presenter for rate data, and status 0
                // opens the signing web page and waits for its result. Any other case shows the
                // under-review notice, including no signature yet, status 2, or signed without a
                // contract number.
                if (this.signature != null && TextUtils.equals("1",this.signature.getEsignStatus()) && !TextUtils.isEmpty(this.signature.getContractNo())){
                    signaturePresenter.loadRate();
                }else {
                    if (this.signature != null &&TextUtils.equals("0",this.signature.getEsignStatus())){
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", this.signature.getEsignUrl());
                        intent.putExtra("name", "签约协议");
                        // Request code 1001 makes onActivityResult reload the signing status when
                        // the page returns.
                        startActivityForResult(intent, 1001);
                    }  else {
                        ToastHelper.showShort("协议正在审核，请耐心等待");
                    }
                }
                return;
        }
        params.put("url", url);
        params.put("name", title);
        ActivityNavigator.startActivityWithExtras(this, WebActivity.class, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the signing status whatever the result code, and for this request code the
        // superclass handler is skipped.
        if (requestCode == 1001) {
            signaturePresenter.loadSignature();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
