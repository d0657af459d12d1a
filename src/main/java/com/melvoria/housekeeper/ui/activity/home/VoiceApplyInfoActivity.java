/*
 * Collects merchant details for a voice invoice application, checks them and hands them to the
 * presenter. initViews loads a bundled city JSON and builds a one-column picker whose choice fills
 * both the province text and cityCode. Tapping the tax-disc row asks the presenter for invoice
 * configuration, and showComboMenu lists the combos it is given and stores the tapped one in
 * selectedCombo. Confirm checks the agreement box and every field, then sends the form values with
 * merchant codes from the login cache. startPayActivity passes selectedCombo and a channelWater
 * string on to the pay screen.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.CityBean;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.model.entities.VoiceConfigBean;
import com.melvoria.housekeeper.mvp.presenter.VoiceApplyInfoPresenter;
import com.melvoria.housekeeper.utils.CityJsonLoader;
import com.melvoria.housekeeper.utils.ToastHelper;

import app.config.AppConstants;
import app.config.LoginCache;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：语音商户信息 </p>
 */
public class VoiceApplyInfoActivity extends XActivity<VoiceApplyInfoPresenter> {
    private EditText merNameEdit;
    private EditText merNoEdit;
    private EditText addressEdit;
    private EditText legalNameEdit;
    private EditText legalIdEdit;
    private EditText contactsPhoneEdit;
    private TextView provinceText;
    private TextView taxDiscText;
    private CheckBox agreeCheckBox;
    private View provinceLayout;
    private View taxDiscLayout;
    private View taxDiscAgreementView;
    private View confirmButton;

    /**
     * Set only in the picker callback and sent with the application in place of the displayed
     * province name.
     */
    private String cityCode;
    /**
     * Built inside the city JSON parse listener, so it exists only once parsing has reported back.
     */
    OptionsPickerView<CityBean> cityPicker;
    /**
     * Null until an item is tapped in showComboMenu; read on confirm and forwarded to the pay
     * screen.
     */
    VoiceConfigBean.RowsBean selectedCombo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_apply_info;
    }

    /**
     * Shared click handler that branches on the clicked view's id; unmatched ids do nothing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_province:
                // Hides any open soft keyboard from the edit fields before the picker is shown.
                KeyboardUtils.hideSoftInput(this);
                cityPicker.show();
                break;
            case R.id.ll_tax_disc:
                // Only requests configuration here; no menu is opened directly by this branch.
                getPresenter().queryInvoiceConfig();
                break;
            case R.id.tv_tax_disc_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", AppConstants.E_TECHNOLOGY_AGREEMENT_URL);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                String merName = merNameEdit.getText().toString();
                String merNo = merNoEdit.getText().toString();
                String address = addressEdit.getText().toString();
                String legalName = legalNameEdit.getText().toString();
                String legalId = legalIdEdit.getText().toString();
                String contactsPhone = contactsPhoneEdit.getText().toString();
                String province = provinceText.getText().toString();
                String taxDisc = taxDiscText.getText().toString();

                // Checked before any field, so an unchecked box gives the agreement message even
                // when fields are empty.
                if (!agreeCheckBox.isChecked()) {
                    ToastHelper.showShort("\u8bf7\u52fe\u9009\u540c\u610f\u670d\u52a1\u534f\u8bae");
                    return;
                }
                // Each empty field shows its own hint as the toast and stops at the first failure,
                // so the order of these checks decides which message appears.
                if (TextUtils.isEmpty(merName)) {
                    ToastHelper.showShort(merNameEdit.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(merNo)) {
                    ToastHelper.showShort(merNoEdit.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(merNo)) {
                    ToastHelper.showShort(merNoEdit.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastHelper.showShort(addressEdit.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(legalName)) {
                    ToastHelper.showShort(legalNameEdit.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(legalId)) {
                    ToastHelper.showShort(legalIdEdit.getHint().toString());
                    return;
                }
                if (TextUtils.isEmpty(contactsPhone)) {
                    ToastHelper.showShort(contactsPhoneEdit.getHint().toString());
                    return;
                }
                // The province text is written in the same picker callback that sets cityCode.
                if (TextUtils.isEmpty(province)) {
                    ToastHelper.showShort(provinceText.getHint().toString());
                    return;
                }
                // The tax-disc text is written in showComboMenu at the same moment selectedCombo
                // is set, and that pairing is what the selectedCombo.getId() call below depends
                // on.
                if (TextUtils.isEmpty(taxDisc)) {
                    ToastHelper.showShort(taxDiscText.getHint().toString());
                    return;
                }

                // Merchant code and merchant number come from the cached login, not from the form.
                LoginEntity.DataBean loginData = LoginCache.getLoginData();

                // Arguments are positional and mostly strings, so a swapped pair still compiles;
                // the order is combo id, legal id, legal name, merCode, merchant name, merchantNo,
                // phone, cityCode, address, merNo.
                getPresenter().applyVoiceInvoice(selectedCombo.getId(), legalId, legalName, loginData.getMerCode(), merName, loginData.getMerchantNo(), contactsPhone, cityCode, address, merNo);
                break;

        }
    }

    /**
     * The "data" and "channelWater" keys must match the ones VoiceApplyPayActivity.initViews
     * reads.
     */
    public void startPayActivity(String channelWater) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", selectedCombo);
        bundle.putString("channelWater", channelWater);
        ActivityUtils.startActivity(bundle, VoiceApplyPayActivity.class);
    }


    /**
     * @Description 城市选择器
     */

    public void initCityPicker() {
        // Reads the city list from the named asset file.
        CityJsonLoader cityJsonLoader = new CityJsonLoader();
        cityJsonLoader.parseJson(this, "city-yl.json");
        cityJsonLoader.setOnParsedListener(all -> {
            // Only the first-level list is used, so the picker has a single column.
            List<CityBean> options1Items = (List<CityBean>) all.getOptions1Items();

            cityPicker = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
                // options1 indexes options1Items; picking the third entry gives options1 = 2, so
                // both the code and the shown name come from options1Items.get(2), and the other
                // two indexes are ignored.
                cityCode = options1Items.get(options1).getCode();
                provinceText.setText(options1Items.get(options1).getName());
            })
                    .setTitleText("\u57ce\u5e02\u9009\u62e9")
                    .setCancelColor(getResources().getColor(R.color.mainColor))
                    .setSubmitColor(getResources().getColor(R.color.mainColor))
                    .build();
            cityPicker.setPicker(options1Items);
        });
    }

    @Override
    public VoiceApplyInfoPresenter createPresenter() {
        return new VoiceApplyInfoPresenter();
    }

    /**
     * Builds the labels in the same order as rowsList, so a menu index maps straight back to a
     * row; tapping the second label gives index 1 and rowsList.get(1).
     */
    public void showComboMenu(List<VoiceConfigBean.RowsBean> rowsList) {
        List<CharSequence> sequenceList = new ArrayList<>();
        for (VoiceConfigBean.RowsBean rowsBean : rowsList) {
            sequenceList.add(rowsBean.getComboDesc());
        }
        BottomMenu.show(this, sequenceList, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                selectedCombo = rowsList.get(index);
                taxDiscText.setText(selectedCombo.getComboDesc());
            }
        });
    }


    @Override
    public void bindUI(View rootView) {
        merNameEdit = (EditText) findViewById(R.id.et_mer_name);
        merNoEdit = (EditText) findViewById(R.id.et_mer_no);
        addressEdit = (EditText) findViewById(R.id.et_address);
        legalNameEdit = (EditText) findViewById(R.id.et_legal_name);
        legalIdEdit = (EditText) findViewById(R.id.et_legal_id);
        contactsPhoneEdit = (EditText) findViewById(R.id.et_contacts_phone);
        provinceText = (TextView) findViewById(R.id.tv_province);
        taxDiscText = (TextView) findViewById(R.id.tv_tax_disc);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb);
        provinceLayout = findViewById(R.id.ll_province);
        taxDiscLayout = findViewById(R.id.ll_tax_disc);
        taxDiscAgreementView = findViewById(R.id.tv_tax_disc_agreement);
        confirmButton = findViewById(R.id.btn_confirm);

        // All four clickable views go through handleClick, which tells them apart by id.
        provinceLayout.setOnClickListener(v -> handleClick(v));
        taxDiscLayout.setOnClickListener(v -> handleClick(v));
        taxDiscAgreementView.setOnClickListener(v -> handleClick(v));
        confirmButton.setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Starts the picker setup when the screen is created, so it can be ready before the
        // province row is tapped.
        initCityPicker();
    }
}
