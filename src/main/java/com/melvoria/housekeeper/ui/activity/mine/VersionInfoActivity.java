/*
 * Shows the installed version name and, when the check button is tapped, asks VersionInfoPresenter
 * whether a newer Android build exists. The presenter answers through the VersionContract.View2
 * callbacks. showVersionInfo either opens an UpdateDialog whose confirm action passes the download
 * URL to openUrl, or shows an alert that no upgrade is needed; showVersionError shows a toast.
 * installHelper is created once in initView, and onActivityResult asks it to install when the
 * install request code comes back.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.AppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.utils.DownloadCallback;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DownloadDialog;
import com.melvoria.housekeeper.view.UpdateDialog;

import contract.VersionContract;

public class VersionInfoActivity extends BaseActivity implements VersionContract.View2 {

    private TextView versionInfo;
    private View iv_info_back;
    private View stv_check_version;
    /**
     * Created with the activity but usable only after attachView in initView has linked it to this
     * view.
     */
    private VersionInfoPresenter presenter=new VersionInfoPresenter();
    private UpdateDialog updateDialog;
    private RxPermissions permissions;
    private DownloadCallback installHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_info;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        // versionInfo is assigned in bindUI, so bindUI has to run before initView or this line
        // throws a NullPointerException.
        versionInfo.setText("旺铺管家 V"+AppUtils.getAppVersionName());
        permissions = new RxPermissions(this);
        presenter.attachView(this);
        // The helper is built for the APK path derived from the current version name and is shared
        // by DownloadDialog and the install step in onActivityResult.
        installHelper=new DownloadCallback(this, DownloadCallback.getApkFilePath(this,AppUtils.getAppVersionName()));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public void bindUI(View rootView) {
        versionInfo=findViewById(R.id.tv_version_info);
        iv_info_back=findViewById(R.id.iv_info_back);
        stv_check_version=findViewById(R.id.stv_check_version);
        // Both click listeners are wired here and not in the empty initListener.
        iv_info_back.setOnClickListener(view -> goBack());
        stv_check_version.setOnClickListener(view -> checkVersion());
    }

    private void goBack() {
        finish();
    }

    private void checkVersion() {
        // Sends the platform tag "android" with the running version name; the answer arrives in
        // showVersionInfo or showVersionError.
        presenter.checkVersion("android",AppUtils.getAppVersionName());
    }

    @Override
    public void showVersionInfo(VersionInfoEntity.DataBean bean) {
        // A null bean or an empty version string is treated as already up to date and shows the
        // alert instead of the dialog.
        if(bean!=null&&!TextUtils.isEmpty(bean.getAppVersion())){
            // Only getIsUpdate() equal to 1 passes true as the dialog's last argument; 0, 2 or any
            // other value passes false. The title adds a "V" prefix, so version 2.1.0 shows as
            // V2.1.0.
            if(bean.getIsUpdate()==1){
                updateDialog=new UpdateDialog(this,bean.getAppUpdateDesr(),"V"+bean.getAppVersion(),true);
            }else{
                updateDialog=new UpdateDialog(this,bean.getAppUpdateDesr(),"V"+bean.getAppVersion(),false);
            }
            updateDialog.setOnUpdateListener(() ->{
                        // The URL is captured from this bean, so each dialog opens the address
                        // from its own response.
                        openUrl(bean.getAppDownloadUrl());
                    }
            );
            updateDialog.show();
        }else {
            new AlertView("温馨提示","当前是最新版本，无需升级","知道了",null,null,VersionInfoActivity.this, AlertView.Style.Alert, null).show();
        }
    }

    @SuppressLint("CheckResult")
    private void downloadApk(String url) {
        showDownloadDialog(url);
    }

    private void showDownloadDialog(String url) {
        //判断是否为一个web地址
        if (Patterns.WEB_URL.matcher(url).matches()) {
            new DownloadDialog(VersionInfoActivity.this, url,installHelper).show();
        } else {
            ToastHelper.showShort("下载地址错误");
        }
    }

    @Override
    public void showVersionError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showVersionTip(String message) {

    }

    @Override
    public void showAgreement(AgreementVersionEntity.DataBean bean) {

    }

    @Override
    public void showVersionMessage(String message) {

    }

    @Override
    public void showAgreementError(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with the install request code triggers install, whatever resultCode is; other
        // request codes are ignored here.
        if(requestCode== DownloadCallback.REQUEST_INSTALL_CODE){
            installHelper.install();
        }
    }
}
