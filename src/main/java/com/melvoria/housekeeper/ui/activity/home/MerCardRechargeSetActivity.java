/*
 * Shows two recharge setting switches for a member card in a read-only state: bindUI binds them
 * and initViews disables both. There is no presenter, since createPresenter returns null. The card
 * id is read from the intent, defaulting to 0.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;

public class MerCardRechargeSetActivity extends XActivity{

	private SwitchButton switchButton;
	private SwitchButton switchButton2;
	private int memberCardMateId;

	@Override
	public Object createPresenter() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mer_card_recharge_set;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// bindUI must have run already, otherwise these switch fields are still null.
		switchButton.setEnabled(false);
		switchButton2.setEnabled(false);
		memberCardMateId = getIntent().getIntExtra("memberCardMateId", 0);
	}

	@Override
	public void bindUI(View view) {
		switchButton = (SwitchButton) findViewById(R.id.switch_button);
		switchButton2 = (SwitchButton) findViewById(R.id.switch_button2);
	}
}
