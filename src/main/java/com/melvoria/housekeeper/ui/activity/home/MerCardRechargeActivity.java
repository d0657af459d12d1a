/*
 * Lets a merchant view recharge totals for one member card and manage its recharge rules, up to
 * four rows in the list. initViews needs bindUI to have run first, since it uses the bound
 * RecyclerView; it then starts the rule and card-detail requests, and the presenter answers
 * through showRules and showCardDetail. The ruleAdded flag marks a blank row that was appended
 * locally and not yet saved: btn_add sets it, and showRules and onCreateSuccess clear it.
 * Confirming a row and deleting one both go to the presenter, and their success callbacks reload
 * the rule list from the server.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.MerCardDetailBean;
import com.melvoria.housekeeper.mvp.model.entities.RechargeRuleBean;
import com.melvoria.housekeeper.mvp.presenter.MerCardRechargePresenter;
import com.melvoria.housekeeper.ui.adapter.MerCardRechargeAdapter;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.MerCardRechargePopup;

import java.util.ArrayList;
import java.util.HashMap;

import per.goweii.actionbarex.common.OnActionBarChildClickListener;

public class MerCardRechargeActivity extends XActivity<MerCardRechargePresenter> {

	private TextView orderMoneyView;
	private TextView orderNumView;
	private RecyclerView recyclerView;
	private View addButton;
	private View confirmButton;
	private View agreementView;
	private View tipIcon;
	private CheckBox agreementCheckBox;

	private MerCardRechargeAdapter adapter;
	/**
	 * Read from the intent with 0 as the default when the extra is absent; it is passed to every
	 * presenter request and to the settings screen.
	 */
	private int memberCardMateId;
	/**
	 * True while the list holds a locally added row that the server does not have yet; it gates
	 * both adding and confirming.
	 */
	private boolean ruleAdded;
	private MerCardRechargePopup tipPopup;
	private String cardId;

	public MerCardRechargeActivity(){
		ruleAdded = false;
	}

	@Override
	public MerCardRechargePresenter createPresenter() {
		return new MerCardRechargePresenter();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mer_card_recharge;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		memberCardMateId = getIntent().getIntExtra("memberCardMateId", 0);
		cardId = getIntent().getStringExtra("cardId");
		actionBar.setOnRightIconClickListener(new OnActionBarChildClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("memberCardMateId",memberCardMateId);
				ActivityUtils.startActivity(bundle,MerCardRechargeSetActivity.class);
			}
		});
		tipPopup = new MerCardRechargePopup(this);
		tipPopup.setPopupGravity(Gravity.CENTER);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new MerCardRechargeAdapter();
		// Starts the adapter with an empty, non-null list so it can be bound before the first
		// server response arrives.
		adapter.setNewData(new ArrayList<>(0));
		adapter.bindToRecyclerView(recyclerView);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The item is captured here so the dialog callback can use its rule id later.
				RechargeRuleBean.RowsBean rowsBean = (RechargeRuleBean.RowsBean) MerCardRechargeActivity.this.adapter.getItem(position);
				switch (view.getId()){
					case R.id.iv_delete:
                        MessageDialog.show(activity, "提示", "是否删除储值规则", "确定", "取消")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // Only the request is sent here; the list is refreshed in
                                        // onDeleteSuccess once the presenter reports success.
                                        getPresenter().deleteRechargeRule(rowsBean.getRechargeRuleId());
                                        return false;
                                    }
                                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                baseDialog.doDismiss();
                                return false;
                            }
                        });
						break;
				}
			}
		});
        // Both requests are started together, and each result arrives separately through its own
        // callback.
        getPresenter().listRechargeRule(memberCardMateId);
        getPresenter().getMemberCardMate(memberCardMateId);
	}

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
	public void bindUI(View view) {
		orderMoneyView = (TextView) findViewById(R.id.tv_order_money);
		orderNumView = (TextView) findViewById(R.id.tv_order_num);
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb);
		addButton = findViewById(R.id.btn_add);
		confirmButton = findViewById(R.id.btn_confirm);
		tipIcon = findViewById(R.id.iv_tip);
		agreementView = findViewById(R.id.tv_tax_disc_agreement);

		addButton.setOnClickListener(v -> handleClick(v));
		confirmButton.setOnClickListener(v -> handleClick(v));
		tipIcon.setOnClickListener(v -> handleClick(v));
		agreementView.setOnClickListener(v -> handleClick(v));
	}

	private void handleClick(View view){
		switch (view.getId()) {
			case R.id.btn_add:
				// The limit counts every row the adapter reports, including an unsaved one. With
				// three saved rules, one tap adds a fourth row; the next tap only shows the limit
				// toast.
				if (adapter.getItemCount()>=4){
					ToastHelper.showShort("规则配置数已达上限");
					return;
				}
				// only one unsaved rule may be added at a time
				if (!ruleAdded){
					RechargeRuleBean.RowsBean rowsBean = new RechargeRuleBean.RowsBean();
					adapter.addData(rowsBean);
					ruleAdded = true;
				}
				break;
			case R.id.btn_confirm:
				// With no added row, a confirm tap does nothing and shows no message.
				if (!ruleAdded){
					break;
				}
				if (!agreementCheckBox.isChecked()){
					ToastHelper.showShort("请点选使用协议");
					return;
				}
				// Only the row the adapter returns as being edited is validated and sent.
				RechargeRuleBean.RowsBean rowsBean = adapter.getEditingRule();
				String withAmount = rowsBean.getWithAmount();
				String giftAmount = rowsBean.getGiftAmount();
				if (TextUtils.isEmpty(withAmount) || TextUtils.isEmpty(giftAmount)){
					ToastHelper.showShort("请完善资料");
					return;
				}
				// Parsing failures show the same toast as empty fields, so input such as "abc" is
				// handled like a missing value.
				double withValue;
				double giftValue;
				try {
					withValue = Double.parseDouble(withAmount);
					giftValue = Double.parseDouble(giftAmount);
				} catch (NumberFormatException e) {
					ToastHelper.showShort("请完善资料");
					return;
				}
				// Only a strictly smaller recharge amount is rejected: 100 with a gift of 20
				// passes, 100 with 100 passes, and 20 with 100 is refused.
				if (withValue < giftValue){
					ToastHelper.showShort("充值金额必须比赠送金额大");
					return;
				}
				// The original strings are sent, not the parsed doubles. ruleAdded stays true
				// until onCreateSuccess clears it.
				getPresenter().createRechargeRule(memberCardMateId,withAmount,giftAmount);
				break;
			case R.id.iv_tip:
				// The soft keyboard is hidden before the centered tip popup is shown.
				KeyboardUtils.hideSoftInput(this);
				tipPopup.showPopupWindow();
				break;
			case R.id.tv_tax_disc_agreement:
				// WebActivity receives the page address, the title and a type value of 2 through
				// this map.
				HashMap<String, Object> extras = new HashMap<>();
				extras.put("url","https://h5.paydesk.example/agreement/member-value/");
				extras.put("name","商家会员卡使用协议");
				extras.put("type",2);
				ActivityNavigator.startActivityWithExtras(this,WebActivity.class,extras);
				break;
			default:
				break;
		}
	}

	public void showCardDetail(MerCardDetailBean detailBean){
		orderMoneyView.setText(detailBean.getTotalRechargeAmt());
		orderNumView.setText(detailBean.getTotalRechargeCount());
	}
	/**
	 * Replacing the data drops any unsaved local row, which is why ruleAdded is reset with it.
	 */
	public void showRules(RechargeRuleBean rechargeRuleBean){
		adapter.setNewData(rechargeRuleBean.getRows());
		ruleAdded = false;
	}

	/**
	 * The flag is cleared before the reload so a new row can be added even before the refreshed
	 * list arrives.
	 */
	public void onCreateSuccess() {
		ruleAdded = false;
		getPresenter().listRechargeRule(memberCardMateId);
		ToastHelper.showShort("创建成功");
	}

    /**
     * ruleAdded is left unchanged here, but the reload's showRules call clears it anyway.
     */
    public void onDeleteSuccess() {
		getPresenter().listRechargeRule(memberCardMateId);
		ToastHelper.showShort("删除成功");
    }
}
