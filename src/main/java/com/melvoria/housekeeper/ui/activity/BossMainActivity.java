/*
 * Hosts three bottom tabs, each an H5WebFragment showing a page from the H5 host. A tab's fragment
 * is created on first selection and afterwards only hidden or shown. The starting tab comes from
 * the saved bundle or the "index" extra; a new intent, a FinanceManagementEvent or a tab tap later
 * switch tabs through showTab. initView attaches the version presenter, and every outcome of
 * checkVersion leads on to downloadVersion. showAgreement may show a dialog that cannot be
 * cancelled, and pressing back twice within two seconds exits the app.
 */
package com.melvoria.housekeeper.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.taldalix.xdroidmvp.mvp.XFragment;

import com.blankj.utilcode.util.AppUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kongzue.dialog.v3.CustomDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.FinanceManagementEvent;
import com.melvoria.housekeeper.mvp.model.bean.TabEntity;
import com.melvoria.housekeeper.mvp.model.entities.AgreementVersionEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.VersionInfoEntity;
import com.melvoria.housekeeper.mvp.presenter.VersionInfoPresenter;
import com.melvoria.housekeeper.ui.activity.home.H5WebFragment;
import com.melvoria.housekeeper.ui.activity.home.WebActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.DownloadCallback;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DownloadDialog;
import com.melvoria.housekeeper.view.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConstants;

import contract.VersionContract;

public class BossMainActivity extends BaseActivity implements OnTabSelectListener, VersionContract.View2 {

	/**
	 * Attached to this activity in initView; all version and agreement callbacks below arrive from
	 * it.
	 */
	private VersionInfoPresenter versionInfoPresenter = new VersionInfoPresenter();

	public CommonTabLayout tabLayout;
	/**
	 * Index-aligned with selectedIcons and tabTitles: initTabs reads index i from all three, so
	 * the arrays must stay the same length.
	 */
	private int[] grayIcons = {
			R.mipmap.icon_home_gray,
			R.mipmap.icon_manage_gray,
			R.mipmap.icon_mine_gray
	};

	private int[] selectedIcons = {
			R.mipmap.icon_home,
			R.mipmap.icon_manage,
			R.mipmap.icon_mine
	};
	private String[] tabTitles = {"首页", "经营", "我的"};
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
	/**
	 * Written in onCreate before super.onCreate, and kept in step by showTab on every switch.
	 */
	private int currentTab = 0;
	private LinearLayout contentLayout;
	private RxPermissions rxPermissions;
	private FrameLayout flContainer;
	private LoginEntity.DataBean userData;


	/**
	 * 初始化底部TabLayout
	 */
	private void initTabs() {
		for (int i = 0; i < tabTitles.length; i++) {
			// Each entry takes the title, the selected icon and the gray icon for the same index.
			tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], grayIcons[i]));
		}
		tabLayout.setTabData(tabEntities);
		tabLayout.setCurrentTab(currentTab);
		// Called directly so the starting tab's fragment is added, since this does not go through
		// onTabSelect.
		showTab(currentTab);
	}

	private void openDownloadUrl(String url) {
		showDownloadDialog(url);
	}

	// 校验下载地址后显示下载进度
	private void showDownloadDialog(String url) {
		// Strings that do not match Patterns.WEB_URL get a toast and no dialog.
		if (Patterns.WEB_URL.matcher(url).matches()) {
			// downloadManager is created in initView, so this needs initView to have run first.
			DownloadDialog downloadDialog = new DownloadDialog(this, url, downloadManager);
			downloadDialog.show();
		} else {
			ToastHelper.showShort("下载地址错误");
		}
	}

	private DownloadCallback downloadManager;

	/**
	 * 切换Tab显示的Fragment
	 */
	private void showTab(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding every existing fragment first means only the one shown or added below is visible.
		hideAllFragments(ft);

		switch (position) {
			case 0:
				if (homeFragment != null) {
					ft.show(homeFragment);
				} else {
					// queryTime carries the current milliseconds, so each newly created fragment
					// requests a distinct URL.
					homeFragment = H5WebFragment.newInstance(AppConstants.getH5HostUrl() + "/pages-finance/index?queryTime="
							+ System.currentTimeMillis(), false, new ArrayList<>());
					ft.add(R.id.fl_container, homeFragment);
				}
				break;
			case 1:
				if (managementFragment != null) {
					ft.show(managementFragment);
				} else {
					managementFragment = H5WebFragment.newInstance(AppConstants.getH5HostUrl() + "/pages/tabBar/management/index?queryTime="
							+ System.currentTimeMillis(), false, new ArrayList<>());
					ft.add(R.id.fl_container, managementFragment);
				}
				break;
			case 2:
				if (mineFragment != null) {
					ft.show(mineFragment);
				} else {
					mineFragment = H5WebFragment.newInstance(AppConstants.getH5HostUrl() + "/pages-finance/mine?queryTime="
							+ System.currentTimeMillis(), false, new ArrayList<>());
					ft.add(R.id.fl_container, mineFragment);
				}
				break;
		}
		// A position outside 0 to 2 only hides all fragments, but is still stored.
		currentTab = position;
		// commitAllowingStateLoss does not throw when the commit comes after state was saved, for
		// example from onNewIntent or an event.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected boolean needEventBus() {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinanceManagementEvent(FinanceManagementEvent event) {
		// Sets the tab bar and then showTab, because setCurrentTab here does not call onTabSelect.
		currentTab = 1;
		tabLayout.setCurrentTab(1);
		showTab(currentTab);
	}


	// bundle保存当前页签选择
	@Override
	@SuppressLint("MissingSuperCall")
	protected void onSaveInstanceState(Bundle bundle) {
		// The bundle gets only currentTab, which onCreate reads back; super is not called.
		if (tabLayout != null) {
			bundle.putInt("currentTab", currentTab);
		}
	}

	@Override
	protected boolean isDarkTitleBar() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_main;
	}

	@Override
	public void onTabSelect(int position) {
		showTab(position);
	}

	/**
	 * Tapping the already selected tab does nothing.
	 */
	@Override
	public void onTabReselect(int position) {

	}

	@Override
	public void bindUI(View rootView) {
		flContainer = (FrameLayout) findViewById(R.id.fl_container);
		tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
		contentLayout = (LinearLayout) findViewById(R.id.llContent);
	}

	@Override
	protected void initListener() {
		tabLayout.setOnTabSelectListener(this);
	}

	@Override
	protected void initView() {
		// The APK path is built from the running version name; the same object drives the download
		// dialog and the install in onActivityResult.
		downloadManager = new DownloadCallback(BossMainActivity.this, DownloadCallback.getApkFilePath(BossMainActivity.this, AppUtils.getAppVersionName()));

		rxPermissions = new RxPermissions(this);

		userData = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);

		versionInfoPresenter.attachView(this);

		initTabs();

		// A launch with "from"=login skips checkVersion and goes straight to downloadVersion.
		if ((TextUtils.equals(getIntent().getStringExtra("from"), "login"))) {
			versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
		} else {
			versionInfoPresenter.checkVersion("android", AppUtils.getAppVersionName());
		}
	}

	/**
	 * 隐藏所有Fragment
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (managementFragment != null) {
			ft.hide(managementFragment);
		}
		if (mineFragment != null) {
			ft.hide(mineFragment);
		}
	}

	@Override
	public void showVersionInfo(VersionInfoEntity.DataBean data) {
		if (data != null) {
			UpdateDialog updateDialog;
			// The two branches differ only in the last UpdateDialog argument, which is true when
			// getIsUpdate() is 1.
			if (data.getIsUpdate() == 1) {
				updateDialog = new UpdateDialog(BossMainActivity.this, data.getAppUpdateDesr(), "V" + data.getAppVersion(), true);

			} else {
				updateDialog = new UpdateDialog(BossMainActivity.this, data.getAppUpdateDesr(), "V" + data.getAppVersion(), false);
			}

			updateDialog.setOnUpdateListener(() -> openUrl(data.getAppDownloadUrl()));
			// Closing the dialog, however it happens, continues the chain with downloadVersion.
			updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
				}
			});

			// If neither flag is 1 no dialog is shown, so downloadVersion is called here instead.
			if (data.getIsAlert() == 1 || data.getIsUpdate() == 1) {
				updateDialog.show();
			} else {
				versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
			}
		} else {
			// Null data, the no-dialog case above and showVersionError all call downloadVersion
			// too, so checkVersion always ends in exactly one call.
			versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
		}
	}

	@Override
	public void showVersionMessage(String message) {

	}

	@Override
	public void showVersionTip(String tip) {

	}

	@Override
	public void showVersionError(String message) {
		versionInfoPresenter.downloadVersion("android", AppUtils.getAppVersionName(), "1");
	}

	@Override
	public void showAgreement(AgreementVersionEntity.DataBean data) {

		// Defaults when nothing is stored: first run true, accepted version -1.
		boolean isAgreementFirst = (boolean) SpUtils.get("isAgreementFirst", true);
		Integer agreementVersion = (Integer) SpUtils.get("agreementVersion", -1);

		// && binds tighter than ||, so the dialog shows when data is non-null and either this is
		// the first run or is_update is 1 and the stored version is lower. Example: stored 2 with
		// server "3" and is_update 1 shows it; stored 3 shows it only on first run.
		if (data != null && (data.getIs_update() == 1 && agreementVersion < Integer.valueOf(data.getVersion()) || isAgreementFirst)) {

			String content = data.getAgreementContent();

			SpannableString string = new SpannableString(content);

			for (AgreementVersionEntity.DataBean.AgreementContentUrlsBean urlBean : data.getAgreementContentUrls()) {

				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(@NonNull View widget) {
						HashMap params = new HashMap<>();
						params.put("url", urlBean.getUrl());
						params.put("name", urlBean.getKeyword());

						ActivityNavigator.startActivityWithExtras(BossMainActivity.this, WebActivity.class, params);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						// The link color comes from the ForegroundColorSpan below, so the
						// underline is switched off here.
						ds.setUnderlineText(false);
					}
				};
				// Only the first occurrence of each keyword is linked: a 4-character keyword at
				// index 10 spans 10 to 14.
				int start = content.indexOf(urlBean.getKeyword());
				int end = content.indexOf(urlBean.getKeyword()) + urlBean.getKeyword().length();
				string.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_agreement_color));
				string.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			CustomDialog.show(this, R.layout.layout_agreemen_dialog, new CustomDialog.OnBindView() {
				@Override
				public void onBind(CustomDialog dialog, View v) {
					TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
					TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
					TextView confirm = (TextView) v.findViewById(R.id.tv_confirm);

					tvContent.setText(string);
					// Without LinkMovementMethod the ClickableSpans would not receive taps.
					tvContent.setMovementMethod(LinkMovementMethod.getInstance());

					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Declining the agreement exits the app, so use continues only after
							// it is accepted.
							AppUtils.exitApp();
						}
					});
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SpUtils.put("isAgreementFirst", false);
							// Storing the accepted version makes later checks compare against it,
							// and clears the first-run flag.
							SpUtils.put("agreementVersion", Integer.valueOf(data.getVersion()));

							dialog.doDismiss();

							versionInfoPresenter.queryAgreement("1");
						}
					});

				}
			}).setCancelable(false);
		}
	}

	@Override
	public void showAgreementError(String message) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The same flag is cleared on the double-back exit.
		SpUtils.put("time_out", false);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing "index" extra keeps the current tab.
		currentTab = intent.getIntExtra("index", currentTab);
		LogHelper.error("index=" + currentTab);
		tabLayout.setCurrentTab(currentTab);
		showTab(currentTab);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The bundle value is read first, then the "index" extra overrides it when present.
		if (savedInstanceState != null) {
			//恢复activity销毁前保存的位置
			currentTab = savedInstanceState.getInt("currentTab");
		}
		//用于接收新开启的activity传递的页面位置
		currentTab = getIntent().getIntExtra("index", currentTab);
		LogHelper.error("index=" + currentTab);
		// super.onCreate runs last so currentTab is already set when the base activity builds the
		// screen.
		super.onCreate(savedInstanceState);
	}

	private Long lastBackPressTime = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: a press at t and another at t+1500 ms exits; at t+2500 ms the toast shows
			// again and t is reset. The initial 0 makes the first press always show the toast.
			if (System.currentTimeMillis() - lastBackPressTime <= 2 * 1000) {
				// The push alias is removed before exit, using sequence 0.
				JPushInterface.deleteAlias(BossMainActivity.this, 0);

				SpUtils.put("time_out", false);

				AppUtils.exitApp();
			} else {
				lastBackPressTime = System.currentTimeMillis();
				ToastHelper.showShort("再按一次退出程序");
			}
			// Back is always consumed, so this activity is never finished by the normal back
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the screen opened with REQUEST_INSTALL_CODE retries the APK install.
		if (requestCode == DownloadCallback.REQUEST_INSTALL_CODE) {
			// 安装APP
			downloadManager.install();
		}
	}

	/**
	 * Each stays null until its tab is first shown; showTab and hideAllFragments check for null.
	 */
	private XFragment homeFragment;
	private XFragment managementFragment;
	private XFragment mineFragment;
}
