/*
 * Collects an account holder's name, ID number, card number and reserved phone, plus a bank, a
 * province/city/district and a branch, and submits them through cardBagPresenter. Addresses load
 * in a chain started in initView: each showAddresses branch fills one level and requests the next,
 * and the picker gets all three lists once districts arrive. The bank comes back from
 * BankNameActivity as a BankInfoEvent, which stores its code in the bank name view's tag. That
 * code, with the selected province and city codes, drives the branch request, and the reply opens
 * a picker in showBanks. showCardEmpty is the success path and routes onward by the launch type.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.BankInfoEvent;
import com.melvoria.housekeeper.mvp.model.bean.AddressBean;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;
import com.melvoria.housekeeper.mvp.model.entities.CardBagEntity;
import com.melvoria.housekeeper.mvp.presenter.CardBagPresenter;
import com.melvoria.housekeeper.mvp.presenter.JuHePresenter;
import com.melvoria.housekeeper.ui.activity.other.BankNameActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.utils.BankCardUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.CardEditText;
import com.melvoria.housekeeper.view.PhoneEditText;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.BankCardContract;
import contract.CardBagContract;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity implements BankCardContract.View2, CardBagContract.View2 {

    private View backView;             // 返回
    private View submitButton;         // 提交按钮
    private EditText nameEdit;         // 开户名
    private EditText idCardEdit;       // 身份证号
    private CardEditText bankNoEdit;     // 银行卡号
    private PhoneEditText phoneEdit;   // 预留手机号
    private TextView bankNameText;     // 银行名称
    private TextView addressText;      // 银行地址
    private TextView subBankText;      // 分行地址
    /**
     * Three-column address picker, built in initView; its columns are filled in the "city" branch
     * of showAddresses.
     */
    private OptionsPickerView cityPicker;

    /**
     * Launch type read from the intent; showCardEmpty compares it with "bind" and "credit_bind" to
     * pick the next screen.
     */
    private String type = "";
    /**
     * Amount read from the intent and passed unchanged to the withdrawal screen after success.
     */
    private Double money = 0.0;
    private JuHePresenter juHePresenter = new JuHePresenter();                    // 银行卡业务处理器
    private CardBagPresenter cardBagPresenter = new CardBagPresenter();           // 银行卡数据处理器
    private ArrayList<AddressBean> provinces = new ArrayList<>();      // 省份列表
    private ArrayList<AddressBean> cities = new ArrayList<>();         // 城市列表
    private ArrayList<AddressBean> districts = new ArrayList<>();      // 区县列表
    /**
     * Current province and city positions, kept in step with the picker by its selection listener;
     * submit and the branch request read the codes at these positions.
     */
    private int provinceIndex = 0;                                     // 省份索引
    private int cityIndex = 0;                                         // 城市索引
    private int districtIndex = 0;                                     // 区县索引
    /**
     * -1 means no branch chosen. It is set only by the branch picker's confirm, and it is reset
     * when a new branch list arrives or the bank code changes.
     */
    private int subBankIndex = -1;                                     // 分行索引
    /**
     * Null until the first branch reply; each showBanks call replaces it.
     */
    private ArrayList<BankEntity.DataBean> subBanks;                     // 支行列表

    /**
     * Checks run in a fixed order and stop at the first failure with one toast, so the user sees
     * only the earliest problem. The phone must be exactly 11 characters as returned by
     * getPhoneText. ID and card numbers are checked by BankCardUtils.
     */
    private boolean isValidInput(String name, String card, String no, String bankName,
                                 String address, String subBank, String phone) {
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort("开户名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showShort("请输入预留手机号");
            return false;
        }
        if (TextUtils.isEmpty(card)) {
            ToastHelper.showShort("身份证号不能为空");
            return false;
        }
        if (!BankCardUtils.isIdCard(card)) {
            ToastHelper.showShort("请输入正确的身份证号");
            return false;
        }
        if (TextUtils.isEmpty(no)) {
            ToastHelper.showShort("银行卡号不能为空");
            return false;
        }
        if (!BankCardUtils.isValidCardNo(no)) {
            ToastHelper.showShort("请输入正确的银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastHelper.showShort("请输入正确手机号");
            return false;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.showShort("请选择银行名称");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastHelper.showShort("请选择银行地址");
            return false;
        }
        if (TextUtils.isEmpty(subBank)) {
            ToastHelper.showShort("请选择分行地址");
            return false;
        }
        return true;
    }

    private void submit() {
        // 收集数据信息
        String name = nameEdit.getText().toString().trim();      // 开户名
        String card = idCardEdit.getText().toString().trim();    // 身份证号
        String no = bankNoEdit.getBankCardText();                // 银行卡号
        String bankName = bankNameText.getText().toString().trim();   // 银行名称
        String address = addressText.getText().toString().trim();     // 银行地址
        String subBank = subBankText.getText().toString().trim();     // 支行名称
        String phone = phoneEdit.getPhoneText();                  // 预留手机号

        // Only the province and city codes are sent; the district appears in the address text but
        // is not submitted. In this class the branch text is set only together with subBankIndex,
        // so a non-empty branch name means the index points into subBanks.
        if (isValidInput(name, card, no, bankName, address, subBank, phone)) {
            cardBagPresenter.submitCard(name, card, no,
                    provinces.get(provinceIndex).getCode(),       // 省份编码
                    cities.get(cityIndex).getCode(),              // 城市编码
                    bankName,                                     // 银行名称
                    subBank,                                      // 支行名称
                    subBanks.get(subBankIndex).getBankUnionCode(),// 银行编码
                    phone);
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * 处理银行名称、地区和支行的点击
     */
    private void onPickerClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_address:
                // All three levels must be loaded. The lists are emptied while a province or city
                // change reloads, so the picker is held back until the chain completes.
                if ((provinces.size() > 0) && (cities.size() > 0) && (districts.size() > 0)) {
                    cityPicker.show();
                } else {
                    ToastHelper.showShort("当前数据出现问题，正在重试");
                }
                return;
            case R.id.tv_bank_name:
                // 跳转选择银行
                ActivityNavigator.startActivityInNewTask(this, BankNameActivity.class);
                return;
            case R.id.tv_bank_sub_name:
                String bankName = bankNameText.getText().toString().trim();
                String address = addressText.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)) {
                    ToastHelper.showShort("请选择开户银行");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastHelper.showShort("请选择地区");
                    return;
                }
                // Province and city come from the picker's current positions, and the bank code is
                // the tag stored by onBankInfoEvent; the reply arrives in showBanks.
                String provinceCode = provinces.get(provinceIndex).getCode();
                String cityCode = cities.get(cityIndex).getCode();
                String bankCode = (String) bankNameText.getTag();
                juHePresenter.addBankCard(provinceCode, cityCode, bankCode, "1");
                return;
        }
    }

    @Override
    public void showCardBag(ArrayList<CardBagEntity.DataBean> cardBag) {

    }

    @Override
    public void showBankCard(BankCardEntity card) {

    }

    @Override
    public void showCardError(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showAddresses(ArrayList<AddressEntity.DataBean> addresses, String flag) {
        // Each branch fills one address level and requests the next. "country" fills provinces and
        // asks for the current province's cities with flag "province". That branch fills cities
        // and asks for the current city's districts with flag "city". The last branch fills
        // districts and hands all three lists to the picker.
        switch (flag) {
            case "country":
                for (int i = 0; i < addresses.size(); i++) {
                    AddressEntity.DataBean dataBean = addresses.get(i);
                    provinces.add(new AddressBean(dataBean.getName(), dataBean.getCode()));
                }
                // provinceIndex starts at 0, so the first load fetches the cities of the first
                // province.
                juHePresenter.verifyBankCard(provinces.get(provinceIndex).getPickerViewText(), "province");
                break;
            case "province":
                cities.clear();
                for (AddressEntity.DataBean bean : addresses) {
                    cities.add(new AddressBean(bean.getName(), bean.getCode()));
                }
                juHePresenter.verifyBankCard(cities.get(cityIndex).getPickerViewText(), "city");
                break;
            case "city":
                districts.clear();
                for (AddressEntity.DataBean bean : addresses) {
                    districts.add(new AddressBean(bean.getName(), bean.getCode()));
                }
                // setNPicker shows the lists as independent columns, so the city and district
                // columns always hold the children of the currently loaded province and city.
                cityPicker.setNPicker(provinces, cities, districts);
                break;
        }
    }

    @Override
    public void showBankError(String error) {
        ToastHelper.showShort(error);
    }


    @Override
    public void bindUI(View rootView) {
        nameEdit = findViewById(R.id.et_username);
        idCardEdit = findViewById(R.id.et_id_card);
        bankNoEdit = findViewById(R.id.et_bank_no);
        bankNameText = findViewById(R.id.tv_bank_name);
        addressText = findViewById(R.id.tv_bank_address);
        subBankText = findViewById(R.id.tv_bank_sub_name);
        phoneEdit = findViewById(R.id.et_phone_num);
        backView = findViewById(R.id.iv_info_back);
        submitButton = findViewById(R.id.btn_add_card);
        // 点击返回
        backView.setOnClickListener(v -> goBack());
        // 点击选择银行名称
        bankNameText.setOnClickListener(this::onPickerClick);
        // 点击选择地区
        addressText.setOnClickListener(this::onPickerClick);
        // 点击选择支行地址
        subBankText.setOnClickListener(this::onPickerClick);
        // 添加银行卡
        submitButton.setOnClickListener(v -> submit());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // 绑定presenter
        juHePresenter.attachView(this);
        cardBagPresenter.attachView(this);
        // 获取类型
        type = getIntent().getStringExtra("type");
        // 获取金额
        money = getIntent().getDoubleExtra("money", 0.0);
        // 获取省份
        juHePresenter.verifyBankCard("", "country");
        // 初始化地址控件
        cityPicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // Bounds are checked because the city and district lists are cleared during a reload
            // while the picker may still hold older positions. Example: right after a new province
            // is chosen, cities stays empty until its reply, so confirming then leaves the address
            // text unchanged.
            if (options2 < cities.size() && options3 < districts.size()) {
                addressText.setText(provinces.get(options1).getPickerViewText() + "/"
                        + cities.get(options2).getPickerViewText() + "/"
                        + districts.get(options3).getPickerViewText());
            }
        }).setTitleText("城市选择")
                .setSelectOptions(provinceIndex, cityIndex, districtIndex).isDialog(true)
                .setOptionsSelectChangeListener((options1, options2, options3) -> {
                    // A province change resets the city to 0, empties both lower levels, moves the
                    // picker to (province, 0, 0) and requests the new cities; the reply restarts
                    // the chain down to districts. Example: moving from province 0 to 4 sets
                    // provinceIndex to 4 and cityIndex to 0.
                    if (options1 != provinceIndex) {
                        provinceIndex = options1;
                        cityIndex = 0;
                        cities.clear();
                        districts.clear();
                        cityPicker.setSelectOptions(options1, 0, 0);
                        juHePresenter.verifyBankCard(provinces.get(options1).getPickerViewText(), "province");
                        return;
                    }
                    // This can fire while a province change still awaits its reply, when the
                    // cities list is still empty.
                    if (options2 != cityIndex) {
                        // A city change clears districts and resets the district column; the
                        // request is skipped when the position is past the loaded cities.
                        cityIndex = options2;
                        districts.clear();
                        cityPicker.setSelectOptions(options1, options2, 0);
                        if (options2 < cities.size()) {
                            juHePresenter.verifyBankCard(cities.get(options2).getPickerViewText(), "city");
                        }
                    }
                }).build();
    }

    /**
     * Opts in to the base activity's event bus handling; onBankInfoEvent is the subscriber in this
     * class.
     */
    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showBankMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    /**
     * Success path. Example: launched with type "bind" and money 50.0, it shows the toast, opens
     * WithDrawActivity with money 50.0 and then closes itself. Any other type, including none,
     * only closes the screen.
     */
    @Override
    public void showCardEmpty() {
        ToastHelper.showShort("银行卡绑定成功");
        if ("bind".equals(type)) {
            Intent intent = new Intent(this, WithDrawActivity.class);
            intent.putExtra("money", money);
            startActivity(intent);
        } else if ("credit_bind".equals(type)) {
            Intent intent = new Intent(this, CreditWithdrawalActivity.class);
            intent.putExtra("money", money);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 接收所选银行信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankInfoEvent(BankInfoEvent event) {
        // A different bank code invalidates the chosen branch, so its text and index are both
        // cleared, while reselecting the same bank keeps them. On the first selection the tag is
        // null, which differs from any non-null code.
        if (!TextUtils.equals((String) bankNameText.getTag(), event.bankCode)) {
            subBankText.setText("");
            subBankIndex = -1;
        }
        bankNameText.setText(event.name);
        bankNameText.setTag(event.bankCode);
    }

    /**
     * A new picker is built for each reply, and subBanks is replaced. subBankIndex and the shown
     * name are cleared until the user confirms a row. An empty list shows a picker with no options.
     */
    @Override
    public void showBanks(ArrayList<BankEntity.DataBean> banks, String flag) {
        subBanks = banks;
        subBankIndex = -1;
        subBankText.setText("");
        OptionsPickerView subBankPicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // Guards against confirming with no rows, as after an empty reply.
            if (options1 < 0 || options1 >= subBanks.size()) {
                return;
            }
            subBankIndex = options1;
            subBankText.setText(subBanks.get(options1).getSubBankName());
        }).setTitleText("银行支行").setSelectOptions(0).isDialog(true).build();

        // Names are added in subBanks order, so a picker row position maps straight to subBanks
        // and to subBankIndex.
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < subBanks.size(); i++) {
            options.add(subBanks.get(i).getSubBankName());
        }
        subBankPicker.setPicker(options);
        subBankPicker.show();
    }
}
