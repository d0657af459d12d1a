/*
 * Collects or shows one staff account and hands the result to MineShopAddAdminPresenter, which
 * answers through the three show methods at the end. initView must attach the presenter and read
 * the extras before any click, since onSaveClick branches on whether admin was read. The shop
 * field is filled later: the picker is opened with a plain startActivity, and onShopsPicked
 * receives its list over EventBus on the main thread and replaces pickedShops. Both success
 * callbacks set RESULT_OK and close the screen, while an error only shows a toast and leaves the
 * form as it was for another try.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;
import com.melvoria.housekeeper.mvp.presenter.MineShopAddAdminPresenter;
import com.melvoria.housekeeper.utils.ToastHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import contract.ReceiptContract;

/**
 * Adds a shop staff account, or shows one. Started for a result (any result makes the caller
 * reload its list):
 * <ul>
 * <li>with no extras: a new account (login name, name, phone, role, refund permission) for the
 * shops picked on AllShopActivity ("shop_add_admin", several at once; the pick comes back as an
 * EventBus List of ShopInfoBean);</li>
 * <li>with "BUNDLE_KEY2" (a MineShopAdminEntity.DataList) and "BUNDLE_KEY1" (1 for a head-office
 * account, 2 otherwise): that account, read-only; a head-office account may change its refund
 * permission.</li>
 * </ul>
 * The presenter's printReceipt adds the account and loadReceipts changes the permission (their
 * names come from its contract).
 */
public class MineShopAddAdminActivity extends BaseActivity implements ReceiptContract.View2 {

    /** "BUNDLE_KEY1" of a head-office account. */
    public static final int VIEWER_MERCHANT = 1;

    /**
     * Created with the activity and attached in initView; its answers arrive through the
     * ReceiptContract.View2 methods below.
     */
    private final MineShopAddAdminPresenter presenter = new MineShopAddAdminPresenter();

    private EditText loginNameEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private RadioButton managerRadio;
    private RadioButton clerkRadio;
    private View shopLayout;
    private TextView shopText;
    private CheckBox refundCheck;
    private Button saveButton;

    /** The account shown, or null when adding one. */
    private MineShopAdminEntity.DataList admin;
    /**
     * Read from "BUNDLE_KEY1"; it is 0 when the extra is absent, which does not count as head
     * office, so refund stays read-only.
     */
    private int viewerType;
    /**
     * Shops chosen in the picker, replaced as a whole by each pick; only used when adding.
     */
    private final List<ShopInfoBean> pickedShops = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_shop_add_admin;
    }

    @Override
    protected boolean needEventBus() {
        // Registers for EventBus so that onShopsPicked receives the picker's list.
        return true;
    }

    @Override
    protected boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public void bindUI(View rootView) {
        loginNameEdit = findViewById(R.id.et_login_name);
        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        managerRadio = findViewById(R.id.rb_manager);
        clerkRadio = findViewById(R.id.rb_clerk);
        shopLayout = findViewById(R.id.ll_shop);
        shopText = findViewById(R.id.tv_shop);
        refundCheck = findViewById(R.id.cb_refund);
        saveButton = findViewById(R.id.btn_save);
    }

    @Override
    protected void initView() {
        presenter.attachView(this);
        admin = (MineShopAdminEntity.DataList) getIntent().getSerializableExtra("BUNDLE_KEY2");
        viewerType = getIntent().getIntExtra("BUNDLE_KEY1", 0);

        // No account extra means add mode: the form stays editable and saving runs the full
        // checks.
        if (admin == null) {
            actionBar.getTitleTextView().setText("新增店员");
            return;
        }
        actionBar.getTitleTextView().setText("店员详情");
        loginNameEdit.setText(admin.getLoginName());
        nameEdit.setText(admin.getShopAdminName());
        phoneEdit.setText(admin.getShopAdminPhone());
        // Type 0 is manager and 1 is clerk; any other type leaves both radios unchecked.
        managerRadio.setChecked(admin.getShopAdminType() == 0);
        clerkRadio.setChecked(admin.getShopAdminType() == 1);
        shopText.setText(admin.getShopName());
        refundCheck.setChecked(admin.getRefundPermission() == 1);

        loginNameEdit.setEnabled(false);
        nameEdit.setEnabled(false);
        phoneEdit.setEnabled(false);
        managerRadio.setEnabled(false);
        clerkRadio.setEnabled(false);
        // A disabled view does not fire its click listener, so in view mode the shop picker can't
        // be opened.
        shopLayout.setEnabled(false);
        // Only a head-office viewer may save, and only the refund box; for others the save button
        // is hidden, so onSaveClick can't run.
        boolean mayEdit = viewerType == VIEWER_MERCHANT;
        refundCheck.setEnabled(mayEdit);
        saveButton.setVisibility(mayEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        // The picker is not started for a result; its choice comes back later through
        // onShopsPicked.
        shopLayout.setOnClickListener(v -> {
            // The shop picker, several shops at once.
            Intent intent = new Intent(activity, AllShopActivity.class);
            intent.putExtra("type", "shop_add_admin");
            intent.putExtra("isMultiple", true);
            startActivity(intent);
        });
        saveButton.setOnClickListener(v -> onSaveClick());
    }

    /** The shops picked on AllShopActivity ("shop_add_admin"). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopsPicked(List<ShopInfoBean> shops) {
        // Each pick replaces the last one, so a shop left out in the picker is dropped here too.
        pickedShops.clear();
        StringBuilder names = new StringBuilder();
        for (ShopInfoBean shop : shops) {
            pickedShops.add(shop);
            // Names are joined with "、", so shops A and B show "A、B"; an empty list shows empty
            // text.
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(shop.shopName);
        }
        shopText.setText(names.toString());
    }

    private void onSaveClick() {
        // Checked sends 1 and unchecked sends 0, in both modes.
        int refundPermission = refundCheck.isChecked() ? 1 : 0;
        // In view mode only the refund permission goes to the server, keyed by the account's id;
        // the form fields are not checked.
        if (admin != null) {
            presenter.loadReceipts(admin.getId(), refundPermission);
            return;
        }
        String loginName = loginNameEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // The checks run in order and stop at the first failure with a toast: login name, then
        // name, then phone, then shops.
        if (TextUtils.isEmpty(loginName)) {
            ToastHelper.showShort("请输入登录账号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort("请输入姓名");
            return;
        }
        // The library's simple mobile check wants 11 digits starting with 1; a 10-digit entry
        // fails here.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastHelper.showShort("请输入正确的手机号");
            return;
        }
        if (pickedShops.isEmpty()) {
            ToastHelper.showShort("请选择门店");
            return;
        }
        // The server gets one shop id per picked shop, in pick order.
        List<Integer> shopIds = new ArrayList<>();
        for (ShopInfoBean shop : pickedShops) {
            shopIds.add(shop.shopId);
        }
        // A checked manager radio gives 0 and anything else gives 1, so with neither radio checked
        // the account is added as a clerk.
        int shopAdminType = managerRadio.isChecked() ? 0 : 1;
        presenter.printReceipt(shopIds, shopAdminType, loginName, name, phone, refundPermission);
    }

    /** The account was added. */
    @Override
    public void showReceiptEmpty() {
        ToastHelper.showShort("添加成功");
        // RESULT_OK makes the caller reload its list before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showReceiptError(String message) {
        // The server's message is shown and the form stays open, so the user can correct it and
        // save again.
        ToastHelper.showShort(message);
    }

    /** The refund permission was changed. */
    @Override
    public void showReceiptDone() {
        ToastHelper.showShort("修改成功");
        setResult(RESULT_OK);
        finish();
    }
}
