/*
 * Shows a POS device's details using a PosDetailPresenter. initViews reads the "deviceNo" extra
 * and a DeviceEntity parcel, and onResume sends both the number and the device type to
 * loadDeviceDetail. showDeviceDetail stores the result, which the assign/unlink button needs. When
 * a target-check version is present, it also fills the campaign block: dates, qualification, order
 * totals and deposit status. For device type 1 the ICCID and item rows are hidden and renaming is
 * not offered. Clicks on the assign button and the ICC copy button both go to one onClick that
 * switches on the view id.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceDetailEntity;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.PosDetailPresenter;
import com.melvoria.housekeeper.ui.activity.MainActivity;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.DrawableTextView;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

import app.config.LoginCache;

public class PosDetailNewActivity extends XActivity<PosDetailPresenter> {

	private TextView deviceTypeView;
	private TextView deviceModeView;
	private TextView deviceNoView;
	private DrawableTextView deviceNameView;
	private TextView deviceShopView;
	private TextView activateTimeView;
	private ImageView deviceImage;
	private TextView activeNameView;
	private TextView activeTimeView;
	private TextView activeStatusView;
	private TextView orderAmtView;
	private TextView orderNumView;
	private TextView cashStatusView;
	private Button allotButton;
	private SuperTextView repairResultView;
	/**
	 * Set by showDeviceDetail and null before then; the assign/unlink and rename handlers return
	 * early while it is null.
	 */
	private DeviceDetailEntity.DataBean deviceDetail;
	private String deviceNo;
	String deviceName;
	private TextView iccNoView;
	private LinearLayout iccidLayout;
	private LinearLayout deviceItemLayout;
	private View copyIccButton;
	/**
	 * Read in initViews and in every onResume with no null check, so the launching intent must
	 * carry this parcel.
	 */
	DeviceEntity.DataBean deviceEntity;

	@Override
	public int getLayoutId() {
		return R.layout.activity_pos_detail_new;
	}

	@Override
	public PosDetailPresenter createPresenter() {
		return new PosDetailPresenter();
	}

	@Override
	public void initViews(Bundle state) {
		deviceNo = getIntent().getStringExtra("deviceNo");
		// initViews and onResume both read this extra without a null check, so every launcher must
		// supply it.
		deviceEntity = getIntent().getParcelableExtra("BUNDLE_KEY1");
		// TextUtils.equals accepts a null user type. The button is hidden only when the user type
		// is "5" and the shop admin type is 1.
		if (TextUtils.equals(LoginCache.getLoginData().getUserType(), "5")){
			if (LoginCache.getLoginData().getShopAdminType() == 1){
				allotButton.setVisibility(View.GONE);
			}
		}

		// Type 1 hides the ICCID and item rows and removes the name's drawables, then returns
		// early, so the rename listener below is never installed.
		if(deviceEntity.getDevice_type() == 1){
			iccidLayout.setVisibility(View.GONE);
			deviceItemLayout.setVisibility(View.GONE);
			deviceNameView.setCompoundDrawables(null, null, null, null);
			return;
		}
		deviceNameView.setDrawableRightClickListener(new DrawableTextView.DrawableClickListener() {
			@Override
			public void onDrawableRightClick(View view) {
				// Taps made before the first detail load are ignored.
				if (deviceDetail == null) return;
				HashMap<String, String> map = new HashMap<>();
				map.put("sn", deviceDetail.getSn());
				map.put("deviceName", deviceName);
				ActivityNavigator.startActivityWithExtras(activity, EditEtActivity.class, map);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns the int device type into a string for the presenter, for example 2 becomes "2". It
		// runs on every resume, so the data refreshes after returning from renaming or assigning.
		getPresenter().loadDeviceDetail(deviceNo, deviceEntity.getDevice_type() + "");
	}

	public void showDeviceDetail(final DeviceDetailEntity.DataBean data) {
		deviceDetail = data;
		deviceTypeView.setText(data.getProduct_category_name());
		deviceModeView.setText(data.getDevice_mode());
		// The copy button copies whatever text this view holds.
		iccNoView.setText(data.getIccNo());
		deviceNoView.setText(data.getSn());
		deviceShopView.setText(data.getShop_name());
		// A null or empty name becomes "", so deviceName is never null once the detail has loaded.
		deviceName = TextUtils.isEmpty(data.getDevice_name()) ? "" : data.getDevice_name();
		deviceNameView.setText(deviceName);
		String activateTime = data.getActivate_time();
		activateTime = TextUtils.isEmpty(data.getActivate_time()) ? "暂无激活" : activateTime;
		activateTimeView.setText(activateTime);
		repairResultView.setText(data.getWx_status());
		ImageLoader2.loadImage(this, data.getDevice_pic_url(), deviceImage);
		// Uses the same rule as the click handler: level "1" means assign, and any other value
		// means unlink.
		if ("1".equals(data.getShop_level())) {
			allotButton.setText("分配门店");
		} else {
			allotButton.setText("取消关联");
		}

		//展示活动信息
		if (!TextUtils.isEmpty(data.getTarget_check_version())) {
			// The campaign views are only written when a version is present; otherwise they keep
			// their earlier content.
			activeNameView.setText(data.getTarget_check_version_name());
			try {
				String target_start_date = data.getTarget_start_date();
				String target_end_date = data.getTarget_end_date();
				// Both dates are parsed as yyyyMMdd. If either fails, the catch prints the stack
				// trace and the time view keeps its old text, while the status and total lines
				// below still run.
				Date date = DateUtils.parseDate(target_start_date,"yyyyMMdd");
				Date date1 = DateUtils.parseDate(target_end_date,"yyyyMMdd");
				activeTimeView.setText(DateUtils.formatDate(date) + "~" + DateUtils.formatDate(date1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			activeStatusView.setText(data.getQualified_flag() == 0 ? "未达标" : "已达标");
			// Shows the qualified value over the total, for example amount 300 of 1000 displays
			// "300/1000".
			orderAmtView.setText(data.getQualified_amt() + "/" + data.getQualified_total_amt());
			orderNumView.setText(data.getQualified_count() + "/" + data.getQualified_total_count());
			cashStatusView.setText(data.getTarget_reward_settle() == 0 ? "未退押金" : "已退押金");
		}


	}

	@Override
	public void bindUI(View rootView) {
		repairResultView = findViewById(R.id.stv_repair_result);
		allotButton = findViewById(R.id.btn_allot_shop);
		deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
		deviceModeView = (TextView) findViewById(R.id.tv_device_mode);
		deviceNoView = (TextView) findViewById(R.id.tv_device_no);
		deviceShopView = (TextView) findViewById(R.id.tv_device_shop);
		activateTimeView = (TextView) findViewById(R.id.tv_activate_time);
		iccNoView = findViewById(R.id.tv_icc_no);
		deviceImage = (ImageView) findViewById(R.id.iv_device_img);
		deviceNameView = (DrawableTextView) findViewById(R.id.tv_device_dt);
		activeNameView = findViewById(R.id.tv_active_name);
		activeTimeView = findViewById(R.id.tv_active_time);
		activeStatusView = findViewById(R.id.tv_active_status);
		orderAmtView = findViewById(R.id.tv_order_amt);
		orderNumView = findViewById(R.id.tv_order_num);
		cashStatusView = findViewById(R.id.tv_cash_status);
		iccidLayout = findViewById(R.id.ll_iccid);
		deviceItemLayout = findViewById(R.id.ll_device_item);
		copyIccButton = findViewById(R.id.btn_icc_no_copy);
		//关联
		allotButton.setOnClickListener(v -> onClick(v));
		copyIccButton.setOnClickListener(v -> onClick(v));
	}

	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_allot_shop:
				// A break instead of a return, so the switch simply ends when no detail has loaded
				// yet.
				if (deviceDetail == null) break;
				if ("1".equals(deviceDetail.getShop_level())) {
					//分配门店
					Intent intent = new Intent(this, AllShopActivity.class);
					intent.putExtra("type", "relate_shop");
					intent.putExtra("sn", deviceDetail.getSn());
					startActivity(intent);
				} else {
					//取消关联
					getPresenter().unbindShop(deviceDetail.getSn(), deviceDetail.getShop_code());
				}
				break;
			case R.id.btn_icc_no_copy:
				// Copies the displayed ICCID text, so before the first load this is empty and
				// nothing happens.
				copyToClipboard(iccNoView.getText().toString());
				break;
		}
	}

	/**
	 * Called by the presenter after an unlink succeeds. It returns to the main screen that is open.
	 */
	public void onUnrelateSuccess() {
		ToastHelper.showShort("取消关联成功");
		MainActivity.finishToMain();
	}

	/**
	 * 复制到剪切板
	 */
	private void copyToClipboard(String text) {
		// Empty text is skipped silently, with no clipboard write and no toast.
		if (!TextUtils.isEmpty(text)) {
			ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// "copy text" is only the clip's label; the content is the text argument.
			ClipData mClipData = ClipData.newPlainText("copy text", text);
			systemService.setPrimaryClip(mClipData);
			ToastUtils.showShort("复制成功");
		}
	}
}
