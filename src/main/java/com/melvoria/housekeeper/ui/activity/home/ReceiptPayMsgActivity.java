/*
 * Lets the merchant choose which payer details a receipt asks for, grouped into property, retail
 * and education fields, and returns the choice to the caller. initViews reads a ReqReceiptAddBean
 * from the intent and checks each switch whose field is 0; confirming writes every switch back as
 * 0 for checked and 1 for unchecked. The result intent carries the updated bean and a readable
 * list of the selected fields. bindUI must run before initViews, because initViews sets the
 * switches that bindUI looks up.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ReqReceiptAddBean;

public class ReceiptPayMsgActivity extends XActivity {

    /**
     * Bean received from the caller, edited in place and sent back; it is the only state passed in
     * or out.
     */
    ReqReceiptAddBean reqBean;

    private TextView redTextView;
    private SwitchButton wyNameSwitch;
    private SwitchButton wyPhoneSwitch;
    private SwitchButton wyAreaNameSwitch;
    private SwitchButton wyDetailAddressSwitch;
    private SwitchButton wyCarNoSwitch;
    private SwitchButton retailPayerNameSwitch;
    private SwitchButton retailPayerPhoneSwitch;
    private SwitchButton retailProvinceSwitch;
    private SwitchButton retailCitySwitch;
    private SwitchButton retailAreaSwitch;
    private SwitchButton retailAddressSwitch;
    private SwitchButton studentNameSwitch;
    private SwitchButton parentNameSwitch;
    private SwitchButton parentPhoneSwitch;
    private View confirmButton;

    /**
     * Builds the summary text and updates the bean from the same switches, so the two always
     * agree; the summary follows the order of the checks here, not the order of the setters below.
     */
    private void saveAndFinish() {
        StringBuilder sb = new StringBuilder();
        if (wyNameSwitch.isChecked()) {
            sb.append("业主姓名、");
        }

        if (wyPhoneSwitch.isChecked()) {
            sb.append("业主手机号、");
        }

        if (wyAreaNameSwitch.isChecked()) {
            sb.append("小区名称、");
        }

        if (wyDetailAddressSwitch.isChecked()) {
            sb.append("小区详细地址、");
        }

        if (wyCarNoSwitch.isChecked()) {
            sb.append("车牌号、");
        }

        if (retailPayerNameSwitch.isChecked()) {
            sb.append("付款人姓名、");
        }
        if (retailPayerPhoneSwitch.isChecked()) {
            sb.append("付款人手机号、");
        }
        if (retailProvinceSwitch.isChecked()) {
            sb.append("收货省份、");
        }

        if (retailCitySwitch.isChecked()) {
            sb.append("收货地市、");
        }

        if (retailAreaSwitch.isChecked()) {
            sb.append("收货县市区、");
        }

        if (retailAddressSwitch.isChecked()) {
            sb.append("收货详细地址、");
        }
        if (studentNameSwitch.isChecked()) {
            sb.append("学生姓名、");
        }

        if (parentNameSwitch.isChecked()) {
            sb.append("家长姓名、");
        }
        if (parentPhoneSwitch.isChecked()) {
            sb.append("家长手机号、");
        }

        // Every label ends in the one-character separator 、, so deleting the last character
        // removes the trailing one; with nothing checked the string stays empty. Example: only
        // owner name and owner phone checked gives 业主姓名、业主手机号.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        // Inverse of initViews: checked maps to 0 and unchecked to 1, so a bean comes back with
        // the same values if no switch is touched.
        reqBean.setPropertyPayerName(wyNameSwitch.isChecked() ? 0 : 1);
        reqBean.setPropertyPayerPhone(wyPhoneSwitch.isChecked() ? 0 : 1);
        reqBean.setPropertyCommunityName(wyAreaNameSwitch.isChecked() ? 0 : 1);
        reqBean.setPropertyCommunityAddress(wyDetailAddressSwitch.isChecked() ? 0 : 1);
        reqBean.setPropertyCarNo(wyCarNoSwitch.isChecked() ? 0 : 1);
        reqBean.setRetailPayerName(retailPayerNameSwitch.isChecked() ? 0 : 1);
        reqBean.setRetailPayerPhone(retailPayerPhoneSwitch.isChecked() ? 0 : 1);
        reqBean.setRetailAddress(retailAddressSwitch.isChecked() ? 0 : 1);
        reqBean.setRetailProvince(retailProvinceSwitch.isChecked() ? 0 : 1);
        reqBean.setRetailCity(retailCitySwitch.isChecked() ? 0 : 1);
        reqBean.setRetailArea(retailAreaSwitch.isChecked() ? 0 : 1);
        reqBean.setEducationStudentName(studentNameSwitch.isChecked() ? 0 : 1);
        reqBean.setEducationParentName(parentNameSwitch.isChecked() ? 0 : 1);
        reqBean.setEducationParentPhone(parentPhoneSwitch.isChecked() ? 0 : 1);

        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY1", reqBean);
        // BUNDLE_KEY2 carries the summary text, an empty string when no field is selected.
        intent.putExtra("BUNDLE_KEY2", sb.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void bindUI(View rootView) {
        redTextView = findViewById(R.id.tv_red);

        wyNameSwitch = (SwitchButton) findViewById(R.id.sb_wy_name);
        wyPhoneSwitch = (SwitchButton) findViewById(R.id.sb_wy_phone);
        wyAreaNameSwitch = (SwitchButton) findViewById(R.id.sb_wy_area_name);
        wyDetailAddressSwitch = (SwitchButton) findViewById(R.id.sb_wy_detail_addrees);
        wyCarNoSwitch = (SwitchButton) findViewById(R.id.sb_wy_car_no);

        retailPayerNameSwitch = (SwitchButton) findViewById(R.id.sb_ls_name);
        retailPayerPhoneSwitch = (SwitchButton) findViewById(R.id.sb_ls_phone);
        retailProvinceSwitch = (SwitchButton) findViewById(R.id.sb_ls_province);
        retailCitySwitch = (SwitchButton) findViewById(R.id.sb_ls_city);
        retailAreaSwitch = (SwitchButton) findViewById(R.id.sb_ls_area);
        retailAddressSwitch = (SwitchButton) findViewById(R.id.sb_ls_detail_addrees);


        studentNameSwitch = (SwitchButton) findViewById(R.id.sb_px_stu_name);
        parentNameSwitch = (SwitchButton) findViewById(R.id.sb_px_pre_name);
        parentPhoneSwitch = (SwitchButton) findViewById(R.id.sb_px_pre_phone);

        confirmButton = (View) findViewById(R.id.btn_confirm);
        // Confirm is the only way this screen returns RESULT_OK with data.
        confirmButton.setOnClickListener(v -> saveAndFinish());
    }

    @Override
    public Object createPresenter() {
        // No presenter; the screen only edits the bean it was given.
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The caller must put the bean under BUNDLE_KEY1, since every line below reads from it.
        reqBean = getIntent().getParcelableExtra("BUNDLE_KEY1");

        // A field value of 0 means the detail is requested; any other value leaves its switch off.
        wyNameSwitch.setChecked(reqBean.getPropertyPayerName() == 0);
        wyPhoneSwitch.setChecked(reqBean.getPropertyPayerPhone() == 0);
        wyAreaNameSwitch.setChecked(reqBean.getPropertyCommunityName() == 0);
        wyDetailAddressSwitch.setChecked(reqBean.getPropertyCommunityAddress() == 0);
        wyCarNoSwitch.setChecked(reqBean.getPropertyCarNo() == 0);

        retailPayerNameSwitch.setChecked(reqBean.getRetailPayerName() == 0);
        retailPayerPhoneSwitch.setChecked(reqBean.getRetailPayerPhone() == 0);
        retailAddressSwitch.setChecked(reqBean.getRetailAddress() == 0);

        retailProvinceSwitch.setChecked(reqBean.getRetailProvince() == 0);
        retailCitySwitch.setChecked(reqBean.getRetailCity() == 0);
        retailAreaSwitch.setChecked(reqBean.getRetailArea() == 0);

        studentNameSwitch.setChecked(reqBean.getEducationStudentName() == 0);
        parentNameSwitch.setChecked(reqBean.getEducationParentName() == 0);
        parentPhoneSwitch.setChecked(reqBean.getEducationParentPhone() == 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_pay_msg;
    }
}
