/*
 * Screen that adds a receipt printer (mode 0) or edits one (mode 1), chosen by the int extra
 * BUNDLE_KEY1. In add mode it asks the presenter for firms, and onFirmListLoaded and showFirm keep
 * selectedFirm up to date; in edit mode fillDevice copies the passed PrintDeviceBean into the
 * form. The serial can be typed (keyboard search action) or scanned through QrScanActivity, and
 * both paths call queryDeviceBySn. Custom kitchen and merchant templates come back from
 * PrintDiyActivity into kitchenItems and merItems. Save turns the form into a route code, copy
 * counts and a submit type, then calls createSprtDevice or modifyDevice; onCreateSucceeded,
 * onUpdateSucceeded and finishWithResult set RESULT_OK and close.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.PrintDeviceBean;
import com.melvoria.housekeeper.mvp.model.bean.PrintFirmBean;
import com.melvoria.housekeeper.mvp.model.bean.PrintItemBean;
import com.melvoria.housekeeper.mvp.presenter.PrintDeviceAddPresenter;
import com.melvoria.housekeeper.ui.activity.home.QrScanActivity;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PrintDeviceAddActivity extends XActivity<PrintDeviceAddPresenter> {
    private TextView red0Text, red1Text, red2Text;
    private TextView firmNameText;
    private EditText nameEdit, snEdit;
    private ImageView scanImage;
    private RadioButton kitchenNum1Radio, kitchenNum2Radio, kitchenNum3Radio;
    private RadioGroup kitchenNumGroup;
    private RadioButton merNum1Radio, merNum2Radio, merNum3Radio;
    private RadioGroup merNumGroup;
    private RadioButton kitchenStandardRadio, kitchenDiyRadio;
    private RadioGroup kitchenTypeGroup;
    private RadioButton merStandardRadio, merDiyRadio;
    private RadioGroup merTypeGroup;
    private RadioButton cartOrderRadio, cartCategoryRadio, cartProductRadio;
    private RadioGroup cartTypeGroup;
    private LinearLayout feLayout, firmLayout;
    private CheckBox kitchenOrderCheck, merOrderCheck;
    private Button deleteButton;
    /**
     * scanView, deleteView, kitchenDiyView and merDiyView are looked up with the same ids as
     * scanImage, deleteButton, kitchenDiyRadio and merDiyRadio, so they point at the same widgets;
     * they are used only to attach onViewClick.
     */
    private View scanView, deleteView, saveView, kitchenDiyView, merDiyView;

    //0为添加，1为修改
    int mode;
    /**
     * Set only in edit mode; fillDevice, the edit save path and the device id sent to the template
     * editor are all reached only when mode is 1.
     */
    PrintDeviceBean device;
    /**
     * Firm id that decides whether feLayout is shown; it is a string, so fillDevice converts the
     * device's firm id with + "" before comparing.
     */
    String feFirmId = "29";
    /**
     * Part after the colon of a scanned "serial:code" payload, empty after a scan without a colon
     * and null if nothing was scanned; only createSprtDevice receives it.
     */
    String scanCode;
    /**
     * Custom template items for the kitchen and merchant tickets; null stands for the standard
     * template, and save forces null whenever the standard radio is checked.
     */
    List<PrintItemBean> kitchenItems, merItems;

    /**
     * Firms loaded for add mode, handed to the firm picker; selectedFirm is the firm sent on
     * create and must be set before an add can be saved.
     */
    List<PrintFirmBean> firmList;
    PrintFirmBean selectedFirm;

    @Override
    public void bindUI(View rootView) {
        red0Text = findViewById(R.id.tv_red0);
        red1Text = findViewById(R.id.tv_red1);
        red2Text = findViewById(R.id.tv_red2);
        firmNameText = findViewById(R.id.tv_firm_name);
        nameEdit = findViewById(R.id.et_name);
        snEdit = findViewById(R.id.et_sn);
        scanImage = findViewById(R.id.iv_scan);
        kitchenNum1Radio = findViewById(R.id.rb_kitchen_num1);
        kitchenNum2Radio = findViewById(R.id.rb_kitchen_num2);
        kitchenNum3Radio = findViewById(R.id.rb_kitchen_num3);
        kitchenNumGroup = findViewById(R.id.rg_kitchen_num);
        merNum1Radio = findViewById(R.id.rb_mer_num1);
        merNum2Radio = findViewById(R.id.rb_mer_num2);
        merNum3Radio = findViewById(R.id.rb_mer_num3);
        merNumGroup = findViewById(R.id.rg_mer_num);
        kitchenStandardRadio = findViewById(R.id.rb_kitchen_standard);
        kitchenDiyRadio = findViewById(R.id.rb_kitchen_diy);
        kitchenTypeGroup = findViewById(R.id.rg_kitchen_type);
        merStandardRadio = findViewById(R.id.rb_mer_standard);
        merDiyRadio = findViewById(R.id.rb_mer_diy);
        merTypeGroup = findViewById(R.id.rg_mer_type);
        cartOrderRadio = findViewById(R.id.rb_cart_order);
        cartCategoryRadio = findViewById(R.id.rb_cart_cate);
        cartProductRadio = findViewById(R.id.rb_cart_product);
        cartTypeGroup = findViewById(R.id.rg_cart_type);
        feLayout = findViewById(R.id.ll_fe);
        firmLayout = findViewById(R.id.ll_firm);
        kitchenOrderCheck = findViewById(R.id.rb_order_kitchen);
        merOrderCheck = findViewById(R.id.rb_order_mer);
        deleteButton = findViewById(R.id.btn_delete);

        scanView = findViewById(R.id.iv_scan);
        deleteView = findViewById(R.id.btn_delete);
        saveView = findViewById(R.id.btn_save);
        kitchenDiyView = findViewById(R.id.rb_kitchen_diy);
        merDiyView = findViewById(R.id.rb_mer_diy);
        scanView.setOnClickListener(this::onViewClick);
        deleteView.setOnClickListener(this::onViewClick);
        saveView.setOnClickListener(this::onViewClick);
        kitchenDiyView.setOnClickListener(this::onViewClick);
        merDiyView.setOnClickListener(this::onViewClick);
        firmLayout.setOnClickListener(this::onViewClick);
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // Camera permission is requested on every tap; the scanner opens only when it is
                // granted, and its result comes back in onActivityResult under 1001.
                RxPermissions permissions = new RxPermissions(activity);
                permissions.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                startActivityForResult(new Intent(activity, QrScanActivity.class)
                                        .putExtra("title", "扫一扫"), 1001);
                            } else {
                                ToastHelper.showShortText("您没有授权相机权限，请在设置中打开授权");
                            }
                        });
                break;
            case R.id.btn_delete: {
                // The serial is read before the dialog opens, so the unbind uses the value shown
                // when delete was pressed.
                String sn = snEdit.getText().toString();
                MessageDialog.show(this, "提示", "删除小票打印机将清空打印机所有设置并解除绑定", "确定", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                getPresenter().unbindDevice(sn);
                                return false;
                            }
                        });
                break;
            }
            case R.id.btn_save:
                String name = nameEdit.getText().toString();
                String sn = snEdit.getText().toString();
                // A firm is required only when adding; in edit mode the firm row is hidden and
                // selectedFirm may stay null.
                if(mode == 0 && selectedFirm == null){
                    ToastHelper.showShortText("请完善厂商信息");
                    return;
                }
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(sn)) {
                    ToastHelper.showShortText("请完善信息");
                } else {
                    //出单类型
                    String sprtRoute;
                    // Route code from the two ticket checkboxes: both checked give A, kitchen
                    // alone M, merchant alone C; with neither checked, save stops with a toast.
                    if (kitchenOrderCheck.isChecked() && merOrderCheck.isChecked()) {
                        sprtRoute = "A";
                    } else if (kitchenOrderCheck.isChecked()) {
                        sprtRoute = "M";
                    } else if (merOrderCheck.isChecked()) {
                        sprtRoute = "C";
                    } else {
                        ToastHelper.showShortText("请选择单据类型");
                        return;
                    }
                    int makeNum, checkNum;
                    // Copy count falls back to 1 when no radio in the group is checked; the
                    // merchant count below follows the same rule.
                    if (kitchenNum1Radio.isChecked()) {
                        makeNum = 1;
                    } else if (kitchenNum2Radio.isChecked()) {
                        makeNum = 2;
                    } else if (kitchenNum3Radio.isChecked()) {
                        makeNum = 3;
                    } else {
                        makeNum = 1;
                    }
                    if (merNum1Radio.isChecked()) {
                        checkNum = 1;
                    } else if (merNum2Radio.isChecked()) {
                        checkNum = 2;
                    } else if (merNum3Radio.isChecked()) {
                        checkNum = 3;
                    } else {
                        checkNum = 1;
                    }
                    //新菜品提交方式
                    String cupType;
                    // Submit type falls back to ORDER when no option is checked; fillDevice maps
                    // the same three strings back onto these radios.
                    if (cartOrderRadio.isChecked()) {
                        cupType = "ORDER";
                    } else if (cartCategoryRadio.isChecked()) {
                        cupType = "CATEGORY";
                    } else if (cartProductRadio.isChecked()) {
                        cupType = "ITEM";
                    } else {
                        cupType = "ORDER";
                    }
                    // A standard template discards any custom items kept from PrintDiyActivity or
                    // from the loaded device, so null is sent for that ticket.
                    if (kitchenStandardRadio.isChecked()) {
                        kitchenItems = null;
                    }
                    if (merStandardRadio.isChecked()) {
                        merItems = null;
                    }
                    // Add sends the scanned code and the chosen firm; edit sends the stored device
                    // id and key instead and takes no firm.
                    if (mode == 0) {
                        getPresenter().createSprtDevice(name, sn, scanCode, "",
                                makeNum, checkNum, kitchenItems, merItems, cupType,
                                sprtRoute, selectedFirm);
                    } else {
                        getPresenter().modifyDevice(device.getDeviceId(), name, sn, device.getKey(), "",
                                makeNum, checkNum, kitchenItems, merItems, cupType, sprtRoute);
                    }
                }
                break;
            case R.id.rb_kitchen_diy:
                // The editor gets all of this screen's extras, with BUNDLE_KEY2 (the device in
                // edit mode) overwritten by ticket kind 1, plus the device id when editing and a
                // copy of the current custom items if any; the result returns under 1002.
                Bundle bundle = new Bundle();
                bundle.putAll(getIntent().getExtras());
                bundle.putInt("BUNDLE_KEY2", 1);
                if (mode == 1) {
                    bundle.putInt("BUNDLE_KEY3", device.getDeviceId());
                }
                if (kitchenItems != null && kitchenItems.size() > 0) {
                    bundle.putParcelableArrayList("BUNDLE_KEY4", new ArrayList<>(kitchenItems));
                }
                ActivityUtils.startActivityForResult(bundle, activity, PrintDiyActivity.class, 1002);
                break;
            case R.id.rb_mer_diy:
                // Same as the kitchen case, but with ticket kind 2, the merchant items and request
                // code 1003.
                bundle = new Bundle();
                bundle.putAll(getIntent().getExtras());
                bundle.putInt("BUNDLE_KEY2", 2);
                if (mode == 1) {
                    bundle.putInt("BUNDLE_KEY3", device.getDeviceId());
                }
                if (merItems != null && merItems.size() > 0) {
                    bundle.putParcelableArrayList("BUNDLE_KEY4", new ArrayList<>(merItems));
                }
                ActivityUtils.startActivityForResult(bundle, activity, PrintDiyActivity.class, 1003);
                break;
            case R.id.ll_firm:
                // The firm picker gets the loaded firms and the current choice; its pick comes back under 1004.
                bundle = new Bundle();
                // A null firm list is passed on as null rather than as an empty copy.
                bundle.putParcelableArrayList("BUNDLE_KEY1", firmList == null ? null : new ArrayList<>(firmList));
                bundle.putParcelable("BUNDLE_KEY2", selectedFirm);
                ActivityUtils.startActivityForResult(bundle, activity, PrintDeviceFirmActivity.class, 1004);
                break;
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing extra gives 0, so the screen opens in add mode.
        mode = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        ViewHelper.appendRedStar(red0Text);
        ViewHelper.appendRedStar(red1Text);
        ViewHelper.appendRedStar(red2Text);
        // Editing locks name, serial and scanner, hides the firm row and shows delete; adding
        // loads firms, which arrive in onFirmListLoaded.
        if (mode == 1) {
            actionBar.getTitleTextView().setText("修改小票打印机");
            firmLayout.setVisibility(View.GONE);
            device = getIntent().getParcelableExtra("BUNDLE_KEY2");
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setEnabled(false);
            snEdit.setEnabled(false);
            scanImage.setEnabled(false);
            fillDevice(device);
        } else {
            actionBar.getTitleTextView().setText("添加小票打印机");
            firmLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            getPresenter().loadFirmInfo();
        }
        snEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup; returning true consumes that
                // action, while false lets other actions go through.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String sn = snEdit.getText().toString();
                    if(TextUtils.isEmpty(sn)){
                        ToastHelper.showShortText("sn不能为空");
                        return true;
                    }
                    KeyboardUtils.hideSoftInput(snEdit);
                    getPresenter().queryDeviceBySn(sn);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Puts a saved device onto the form; a route, copy count or submit type outside the known
     * values leaves the matching controls as they were.
     */
    private void fillDevice(PrintDeviceBean device) {
        if (feFirmId.equals(device.getFirmId() + "")) {
            feLayout.setVisibility(View.VISIBLE);
        } else {
            feLayout.setVisibility(View.GONE);
        }
        nameEdit.setText(device.getDeviceName());
        snEdit.setText(device.getSn());
        //出单类型
        String sprtRoute = device.getSprtRoute();
        if ("A".equals(sprtRoute)) {
            kitchenOrderCheck.setChecked(true);
            merOrderCheck.setChecked(true);
        } else if ("M".equals(sprtRoute)) {
            kitchenOrderCheck.setChecked(true);
            merOrderCheck.setChecked(false);
        } else if ("C".equals(sprtRoute)) {
            merOrderCheck.setChecked(true);
            kitchenOrderCheck.setChecked(false);
        }
        //厨房打印联数
        int makeNums = device.getSprtMakePrintTimes();
        switch (makeNums) {
            case 1:
                kitchenNum1Radio.setChecked(true);
                break;
            case 2:
                kitchenNum2Radio.setChecked(true);
                break;
            case 3:
                kitchenNum3Radio.setChecked(true);
                break;
        }
        //小单打印联数
        int checkNums = device.getSprtCheckPrintTimes();
        switch (checkNums) {
            case 1:
                merNum1Radio.setChecked(true);
                break;
            case 2:
                merNum2Radio.setChecked(true);
                break;
            case 3:
                merNum3Radio.setChecked(true);
                break;
        }
        //新菜品提交方式
        String cup = String.valueOf(device.getSprtCup());
        switch (cup) {
            case "ORDER":
                cartOrderRadio.setChecked(true);
                break;
            case "CATEGORY":
                cartCategoryRadio.setChecked(true);
                break;
            case "ITEM":
                cartProductRadio.setChecked(true);
                break;
        }
        //厨房打印模板
        if (device.getSprtMakeStyle() == 0) {
            kitchenItems = device.getMakePrintItemList();
            kitchenDiyRadio.setChecked(true);
        } else {
            kitchenStandardRadio.setChecked(true);
        }
        //小单打印模板
        if (device.getSprtCheckStyle() == 0) {
            merItems = device.getCheckPrintItemList();
            merDiyRadio.setChecked(true);
        } else {
            merStandardRadio.setChecked(true);
        }
    }

    @Override
    public PrintDeviceAddPresenter createPresenter() {
        return new PrintDeviceAddPresenter();
    }

    /**
     * RESULT_OK makes PrintDeviceManageActivity reload its list, since it refreshes on any
     * RESULT_OK.
     */
    public void onCreateSucceeded() {
        ToastHelper.showShortText("创建成功");
        setResult(RESULT_OK);
        finish();
    }

    public void onUpdateSucceeded() {
        ToastHelper.showShortText("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    private void initStepOne() {

    }

    private void initStepTwo() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_print_device_add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    String sn = data.getStringExtra("result");
                    // A payload of the form serial:code is split in two, for example "ABC:123"
                    // gives serial ABC and scanCode 123, while "A:B:C" yields three parts and is
                    // rejected by clearing the serial. Without a colon the whole text is the
                    // serial and scanCode is reset to empty.
                    if (sn.contains(":")) {
                        String[] arr = sn.split(":");
                        if (arr.length == 2) {
                            sn = arr[0];
                            scanCode = arr[1];
                        } else {
                            sn = "";
                            ToastHelper.showShortText("请扫描正确的码");
                        }
                    } else {
                        scanCode = "";
                    }
                    // An empty serial stops here, so no lookup runs and the field keeps its
                    // previous text.
                    if (TextUtils.isEmpty(sn)) {
                        ToastHelper.showShortText("sn不能为空");
                        return;
                    }
                    snEdit.setText(sn);
                    getPresenter().queryDeviceBySn(sn);
                }
                break;
            case 1002:
                // A returned intent replaces the kitchen items with a new list; with no intent the
                // form reverts to the standard template, so the radio matches the null list.
                if (data != null) {
                    kitchenItems = new ArrayList<>();
                    kitchenItems.addAll(data.getParcelableArrayListExtra("BUNDLE_KEY1"));
                } else {
                    kitchenItems = null;
                    kitchenStandardRadio.setChecked(true);
                }
                break;
            case 1003:
                // Merchant counterpart of the 1002 case, switching merStandardRadio when no intent
                // comes back.
                if (data != null) {
                    merItems = new ArrayList<>();
                    merItems.addAll(data.getParcelableArrayListExtra("BUNDLE_KEY1"));
                } else {
                    merItems = null;
                    merStandardRadio.setChecked(true);
                }
                break;
            case 1004:
                // The firm picked in PrintDeviceFirmActivity goes through showFirm, which ignores
                // null.
                if (data != null) {
                    showFirm((PrintFirmBean) data.getParcelableExtra("BUNDLE_KEY1"));
                }
                break;
        }
    }

    /**
     * The first firm becomes the default choice; a null or empty list leaves selectedFirm unset,
     * so an add save keeps asking for a firm.
     */
    public void onFirmListLoaded(List<PrintFirmBean> firmList) {
        PrintFirmBean defaultFirm = null;
        if(firmList != null && firmList.size() > 0){
            defaultFirm = firmList.get(0);
        }
        this.firmList = firmList;
        showFirm(defaultFirm);
    }

    /**
     * Null is ignored and the previous choice stays. When the firm id equals feFirmId, feLayout is
     * shown and the serial field is disabled.
     */
    public void showFirm(PrintFirmBean firm){
        if(firm != null){
            selectedFirm = firm;
            firmNameText.setText(selectedFirm.getFirmShowName());
            if(feFirmId.equals(selectedFirm.getFirmId())){
                feLayout.setVisibility(View.VISIBLE);
                snEdit.setEnabled(false);
            } else {
                feLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Goes through showFirm, the same path as a loaded or picked firm; the serial argument does
     * not reach the form.
     */
    public void onFirmSelected(PrintFirmBean firm, String sn){
        showFirm(firm);
    }

    /**
     * RESULT_OK lets the device list that opened this screen refresh before it closes.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
