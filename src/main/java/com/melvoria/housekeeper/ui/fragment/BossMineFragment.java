/*
 * Builds the owner's profile page. It fills the header from the login record cached in SpUtils and
 * sends every menu row's click to onMenuClick, which switches on the view id. Most rows open a
 * screen, the logout button starts logout through SettingPresenter, the multi-merchant row opens
 * an H5WebActivity page and the device row does nothing. MobilePresenter is also attached so that
 * showContacts can fill the service number. Several contract callbacks are left empty, so those
 * results change nothing on screen.
 */
package com.melvoria.housekeeper.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.ActivityUtils;
import com.bigkoo.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseFragment;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.MerDetailEntity;
import com.melvoria.housekeeper.mvp.presenter.MobilePresenter;
import com.melvoria.housekeeper.mvp.presenter.SettingPresenter;
import com.melvoria.housekeeper.ui.activity.boss.BossMerchantsActivity;
import com.melvoria.housekeeper.ui.activity.boss.BossStoresActivity;
import com.melvoria.housekeeper.ui.activity.boss.EditPwdActivity;
import com.melvoria.housekeeper.ui.activity.home.H5WebActivity;
import com.melvoria.housekeeper.ui.activity.mine.ContactsActivity;
import com.melvoria.housekeeper.ui.activity.servercenter.FeedBackActivity;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import app.config.AppConstants;

import contract.MerDetailContract;
import contract.SettingsContract;

public class BossMineFragment extends BaseFragment implements SettingsContract.View2, MerDetailContract.View2 {

    private RxPermissions rxPermissions;

    private SettingPresenter settingsPresenter = new SettingPresenter();
    private MobilePresenter mobilePresenter = new MobilePresenter();

    private CircleImageView headerImage;
    private TextView merchantNameText;
    private TextView merchantPhoneText;
    private TextView serviceNumberText;
    /**
     * These two fields find the same rows as merchantView and storeView. They are used only to
     * hide those rows in initView, while the View fields carry the click listeners.
     */
    private android.widget.LinearLayout merchantLayout;
    private android.widget.LinearLayout storeLayout;
    private View merchantView;
    private View storeView;
    private View deviceView;
    private View modifyPwdView;
    private View replyView;
    private View customerView;
    private View loginOutView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boss_mine;
    }

    private void bindViews(View view) {
        headerImage = (CircleImageView) view.findViewById(R.id.civ_header_img);
        merchantNameText = (TextView) view.findViewById(R.id.tv_merchant_name);
        merchantPhoneText = (TextView) view.findViewById(R.id.tv_merchant_phone);
        serviceNumberText = (TextView) view.findViewById(R.id.tv_service_number);
        merchantLayout = (android.widget.LinearLayout) view.findViewById(R.id.ll_merchant);
        storeLayout = (android.widget.LinearLayout) view.findViewById(R.id.ll_store);
        merchantView = view.findViewById(R.id.ll_merchant);
        storeView = view.findViewById(R.id.ll_store);
        deviceView = view.findViewById(R.id.ll_my_device);
        modifyPwdView = view.findViewById(R.id.ll_modify_pwd);
        replyView = view.findViewById(R.id.ll_reply);
        customerView = view.findViewById(R.id.ll_customer);
        loginOutView = view.findViewById(R.id.btn_login_out);

        // Every row goes to onMenuClick, which tells the rows apart by view id, so a new row needs
        // both a listener here and a case there.
        merchantView.setOnClickListener(v -> onMenuClick(v));
        storeView.setOnClickListener(v -> onMenuClick(v));
        deviceView.setOnClickListener(v -> onMenuClick(v));
        modifyPwdView.setOnClickListener(v -> onMenuClick(v));
        replyView.setOnClickListener(v -> onMenuClick(v));
        customerView.setOnClickListener(v -> onMenuClick(v));
        loginOutView.setOnClickListener(v -> onMenuClick(v));

        // The multi-merchant row has no field; its listener is set directly on the view that
        // findViewById returns.
        view.findViewById(R.id.ll_many_mer).setOnClickListener(v -> onMenuClick(v));
    }

    @Override
    protected void initView() {
        // Both presenters report to this fragment, which implements both View2 contracts.
        settingsPresenter.attachView(this);
        mobilePresenter.attachView(this);
        rxPermissions = new RxPermissions(getActivity());
        // The cached login record supplies the name, phone and avatar. When nothing is cached
        // these views keep their layout text, and the avatar is loaded only when a portrait URL is
        // present.
        LoginEntity.DataBean loginUser = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);
        if (loginUser != null) {
            merchantNameText.setText(loginUser.getMerchantName());
            merchantPhoneText.setText(loginUser.getPhone());
            if (!TextUtils.isEmpty(loginUser.getAppHeadPortrait())) {
                ImageLoader2.loadImage(getContext(), loginUser.getAppHeadPortrait(), headerImage);
            }
        }
        // The merchant and store rows are hidden, so their cases in onMenuClick can't be reached
        // by a tap while this holds.
        merchantLayout.setVisibility(View.GONE);
        storeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSettingsLoaded() {

        // This is the SettingsContract success callback, and here it opens LoginActivity.
        ActivityNavigator.startActivity(getActivity(), LoginActivity.class);
        ActivityUtils.finishActivity(LoginActivity.class);
    }

    @Override
    public void showSettingsError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showLogoutDone() {
    }

    @Override
    public void showNotifyState(boolean notify) {

    }


    public void logout() {
        // The merchant number stored under MERCHANT_NO_KEY defaults to an empty string. With no
        // number the user only gets a toast and no request is made; otherwise checkUpdate is sent
        // with that number.
        String merchantNo = (String) SpUtils.get(AppConstants.MERCHANT_NO_KEY, "");
        if (!TextUtils.isEmpty(merchantNo)) {
            settingsPresenter.checkUpdate(merchantNo);
        } else {
            ToastHelper.showShort("退出异常商户编号不存在");
        }
    }

    private void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.ll_merchant:
                ActivityNavigator.startActivity(getActivity(), BossMerchantsActivity.class);
                break;
            case R.id.ll_store:
                ActivityNavigator.startActivity(getActivity(), BossStoresActivity.class);
                break;
            // The device row has no action.
            case R.id.ll_my_device:

                break;
            case R.id.ll_modify_pwd:
                ActivityNavigator.startActivity(getActivity(), EditPwdActivity.class);
                break;
            case R.id.ll_reply:
                ActivityNavigator.startActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.ll_customer:
                ActivityNavigator.startActivity(getActivity(), ContactsActivity.class);
                break;
            case R.id.btn_login_out:
                logout();
                break;
            case R.id.ll_many_mer:
                // Appending the current time in milliseconds gives a different URL each time the
                // page is opened. The full address goes to H5WebActivity under the key
                // BUNDLE_KEY1.
                String url = AppConstants.getH5HostUrl() +
                        "/pages-finance/merchants-relation/desk"
                        + "?queryTime=" + System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY1", url);
                ActivityUtils.startActivity(bundle, H5WebActivity.class);
                break;
        }

    }

    @Override
    public void showClearCache() {

    }

    @Override
    public void showMerDetailError(String error) {
        ToastHelper.showShort(error);
    }

    @Override
    public void showMerDetail(MerDetailEntity.DataBean merDetail) {

    }

    private void showCallDialog(final String phone) {
        // The alert is posted 600 ms later on a Handler tied to the calling thread's looper.
        // Picking the second button, index 1, starts ACTION_CALL, which places the call directly
        // instead of opening the dialer; any other index does nothing here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertView("提示", "是否拨打客服电话", null, null, new String[]{"取消", "拨打"}, getContext(),
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        if (position == 1) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:$" + phone));
                            startActivity(intent);
                        }
                    }
                }).show();
            }
        }, 600);
    }

    @Override
    public void showContacts(ArrayList<ContactsEntity.DataBean> contactsList) {
        Random rnd = new Random();
        // nextInt(size) returns an index from 0 to size minus 1, so with three contacts one of the
        // three numbers is shown at random. An empty list makes nextInt throw
        // IllegalArgumentException, and a null list fails on size().
        int n = rnd.nextInt(contactsList.size());
        serviceNumberText.setText(contactsList.get(n).getServiceMobile());
    }

}
