/*
 * Lets a merchant change the bank account they settle to, with checks that depend on the account
 * type passed in the intent. initView picks which layouts are shown and starts the address chain.
 * Address lists come back through showAddresses. The bank is chosen in BankNameActivity and
 * arrives as a BankInfoEvent. Branches come back through showBanks, and photos go through
 * onMediaPathReady and onUploadSuccess. submitAccountChange reads the indexes, tag and image URLs
 * these steps leave in fields, so all of them must have run before a submit can pass its checks.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.utils.aloss.ImageUploader;
import cn.taldalix.utils.aloss.UploadCallback;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseTakePhotoActivity;
import com.melvoria.housekeeper.event.BankInfoEvent;
import com.melvoria.housekeeper.mvp.model.bean.AddressBean;
import com.melvoria.housekeeper.mvp.model.entities.AddressEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.BankEntity;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.mvp.presenter.AccountPresenter;
import com.melvoria.housekeeper.mvp.presenter.JuHePresenter;
import com.melvoria.housekeeper.ui.activity.other.BankNameActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.BankCardUtils;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.SpUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.view.CardEditText;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConstants;
import contract.AccountContract;
import contract.BankCardContract;

public class AccountActivity extends BaseTakePhotoActivity implements BankCardContract.View2, AccountContract.View2, UploadCallback {

    /**
     * Filled by the "country" reply in showAddresses, which appends to it without clearing, so the
     * list is only correct if that reply arrives once.
     */
    private ArrayList<AddressBean> provinceList = new ArrayList<>();
    /**
     * Holds the cities of the province at provinceIndex. It is emptied when the province wheel
     * changes and refilled by the "province" reply, so it can be empty for a while.
     */
    private ArrayList<AddressBean> cityList = new ArrayList<>();

    private ImageUploader imageUploader;

    private JuHePresenter juHePresenter = new JuHePresenter();
    private AccountPresenter accountPresenter = new AccountPresenter();

    private ImageView merchantImage;
    private TextView merchantName;

    private ImageView certImage;

    private TextView bankAddressText;

    private TextView bankNameText;

    private TextView bankSubNameText;

    private CardEditText bankCardInput;

    private ImageView bankImage;

    private ImageView bankPhoto;

    private ImageView bankBackImageView;

    private ImageView bankBackPhoto;

    private ImageView settleAuthImageView;

    private ImageView settleAuthPhoto;

    private LinearLayout privateAccountLayout;

    private View submitButton;

    private View uploadPhotoLayout;

    private View bankPhotoLayout;

    private View bankBackPhotoLayout;

    private View settleAuthPhotoLayout;


    private LinearLayout publicAccountLayout;
    private LinearLayout privateNotAccountLayout;

    /**
     * Wheel positions last confirmed or scrolled in the city picker. They index into provinceList
     * and cityList, and the submit methods read them to get names and codes. districtIndex stays 0
     * because the picker has no third column.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;

    private OptionsPickerView optionsPicker;
    /**
     * Position in bankList of the chosen branch. -1 means no branch has been chosen for the
     * current bank or branch list.
     */
    private int bankIndex = -1;

    private String accountType;

    private ArrayList<BankEntity.DataBean> bankList;

    private String permitImage;
    private String bankFrontImage;
    private String bankBackImage;
    private String settleAuthImage;

    /**
     * Set when a photo slot is tapped and read only when an upload finishes. An upload is
     * therefore filed under the slot tapped most recently, not the one that started it.
     */
    private String currentPhotoType;

    /**
     * Read from SpUtils in initView. Only its merchant number is used, in the submit calls.
     */
    private LoginEntity.DataBean loginUser;


    /**
     * Codes stored in currentPhotoType when a photo slot is tapped. onUploadSuccess uses them to decide
     * which image field an uploaded URL belongs to.
     */
    interface PhotoType {
        String PERMIT = "00";
        String BANK_FRONT = "01";
        String BANK_BACK = "02";
        String SETTLE_AUTH = "03";
    }

    /**
     * 显示城市的地址数据
     */
    private void showCityPicker() {
        // Both lists must be filled before the picker can show two columns. If the address replies
        // have not arrived yet, only a toast is shown.
        if (provinceList.size() > 0 && cityList.size() > 0) {
            optionsPicker.show();
        } else {
            ToastHelper.showShort("当前数据出现问题，正在重试");
        }
    }

    /**
     * 显示银行列表
     */
    private void openBankNameList() {
        // The choice comes back through onBankInfoEvent rather than an activity result.
        ActivityNavigator.startActivityInNewTask(AccountActivity.this, BankNameActivity.class);
    }

    /**
     * 显示图片选择的dialog
     */
    @SuppressLint("CheckResult")
    private void showPhotoPicker(View view) {
        String tip = "上传照片";
        // The four photo slots share this handler, so the tapped view's id decides the slot code
        // and the prompt. Any other id keeps the generic prompt and leaves currentPhotoType
        // unchanged.
        switch (view.getId()) {
            case R.id.rl_bank_photo:
                currentPhotoType = PhotoType.BANK_FRONT;
                tip = "上传银行卡正面照片";
                break;
            case R.id.rl_bank_back_photo:
                currentPhotoType = PhotoType.BANK_BACK;
                tip = "上传银行卡反面照片";
                break;
            case R.id.rl_upload_photo:
                currentPhotoType = PhotoType.PERMIT;
                tip = "上传开户许可证照片";
                break;
            case R.id.rl_settle_auth_photo:
                currentPhotoType = PhotoType.SETTLE_AUTH;
                tip = "上传清算授权书";
                break;
        }
        showPhotoChoice(tip, "拍照", "从相册中选择");
    }

    /**
     * 获取分行名称
     */
    private void queryBankBranch() {

        // A bank and a region must be set first, because the branch query needs both the bank code
        // and the province and city codes.
        String bankName = bankNameText.getText().toString().trim();
        String address = bankAddressText.getText().toString().trim();

        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.showShort("请选择开户银行");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastHelper.showShort("请选择地区");
            return;
        }

        // The codes come from the picker indexes, not from the address text, so they follow the
        // wheel position last reported by the picker.
        String proviceId = provinceList.get(provinceIndex).getCode();
        String communityId = cityList.get(cityIndex).getCode();

        // The bank code is kept in the view's tag by onBankInfoEvent. It stays null until a bank
        // has been picked.
        String bankCode = (String) bankNameText.getTag();

        // The branch list this returns is shown by showBanks.
        juHePresenter.addBankCard(proviceId, communityId, bankCode, "1");
    }

    /**
     * 提交账户变更
     */
    private void submitAccountChange() {

        // Checks shared by every account type come first. Then the switch adds the checks for each
        // type: "01" needs a valid card number, both card sides and the settlement authorization;
        // "00" needs the card number and both sides; "10" needs only the permit.
        String cardNo = bankCardInput.getBankCardText();
        if (TextUtils.isEmpty(cardNo)) {
            ToastHelper.showShort("银行账号不能为空");
            return;
        }

        String bankName = bankNameText.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.showShort("请选择开户银行");
            return;
        }

        String address = bankAddressText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastHelper.showShort("请选择所在地址");
            return;
        }

        // A non-empty branch name also ensures that bankIndex is valid. Only the branch picker
        // writes a non-empty name, and showBanks and onBankInfoEvent clear the text whenever they
        // reset bankIndex to -1.
        String subBankName = bankSubNameText.getText().toString().trim();
        if (TextUtils.isEmpty(subBankName)) {
            ToastHelper.showShort("请选择支行名称");
            return;
        }

        switch (accountType) {
            case "01"://对私，需上传清算授权书
                if (!BankCardUtils.isValidCardNo(cardNo)) {
                    ToastHelper.showShort("请输入正确的银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(bankFrontImage)) {
                    ToastHelper.showShort("银行卡正面不能为空");
                    return;
                }
                if (TextUtils.isEmpty(bankBackImage)) {
                    ToastHelper.showShort("银行卡反面不能为空");
                    return;
                }
                if (TextUtils.isEmpty(settleAuthImage)) {
                    ToastHelper.showShort("清算授权书不能为空");
                    return;
                }
                // Province and city are sent by display name taken from the picker indexes, with
                // the city code added. The address text is sent as well.
                accountPresenter.submitAccount(
                        loginUser.getMerchantNo(),
                        cardNo,
                        provinceList.get(provinceIndex).getPickerViewText(),
                        cityList.get(cityIndex).getPickerViewText(), cityList.get(cityIndex).getCode(),
                        bankName,
                        subBankName,
                        bankList.get(bankIndex).getBankUnionCode(),
                        address,
                        bankFrontImage,
                        bankBackImage,
                        settleAuthImage
                );
                break;
            case "00"://对私，不上传清算授权书
                if (!BankCardUtils.isValidCardNo(cardNo)) {
                    ToastHelper.showShort("请输入正确的银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(bankFrontImage)) {
                    ToastHelper.showShort("银行卡正面不能为空");
                    return;
                }
                if (TextUtils.isEmpty(bankBackImage)) {
                    ToastHelper.showShort("银行卡反面不能为空");
                    return;
                }
                // Same call as the "01" case. Here settleAuthImage is passed as it stands and may
                // be null, since this type does not require it.
                accountPresenter.submitAccount(
                        loginUser.getMerchantNo(),
                        cardNo,
                        provinceList.get(provinceIndex).getPickerViewText(),
                        cityList.get(cityIndex).getPickerViewText(), cityList.get(cityIndex).getCode(),
                        bankName,
                        subBankName,
                        bankList.get(bankIndex).getBankUnionCode(),
                        address,
                        bankFrontImage,
                        bankBackImage,
                        settleAuthImage
                );
                break;
            case "10"://对公上传开户许可证
                // The public account path does not check the card number format, and it calls
                // verifyAccount with the permit instead of the card photos.
                if (TextUtils.isEmpty(permitImage)) {
                    ToastHelper.showShort("用户许可图片不能为空");
                    return;
                }
                accountPresenter.verifyAccount(
                        loginUser.getMerchantNo(),
                        cardNo,
                        provinceList.get(provinceIndex).getPickerViewText(),
                        cityList.get(cityIndex).getPickerViewText(), cityList.get(cityIndex).getCode(),
                        bankName,
                        subBankName,
                        bankList.get(bankIndex).getBankUnionCode(),
                        address,
                        permitImage);
                break;
        }

    }

    @Override
    protected void onMediaPathReady(String imagePath) {
        // showLoading here is paired with showEmpty in both upload callbacks.
        showLoading();
        // A random UUID gives each upload its own file name, so repeated uploads for the same slot
        // never share a name. The result comes back through onUploadSuccess or onUploadFailure.
        imageUploader.upload(UUID.randomUUID() + ".png", imagePath);
    }

    @Override
    public void showBankCard(BankCardEntity card) {

    }

    @Override
    public void showFailure(String errorMsg) {
        ToastHelper.showShort(errorMsg);
    }

    @Override
    public void showAddresses(ArrayList<AddressEntity.DataBean> addresses, String code) {
        // The level string given to verifyBankCard is the code this switch handles. "country"
        // fills the provinces and then asks for the cities of the province at provinceIndex (0 at
        // first). "province" then fills the cities. So the first picker data is ready only after
        // two replies.
        switch (code) {
            case "country":
                for (int i = 0; i < addresses.size(); i++) {
                    AddressEntity.DataBean bean = addresses.get(i);
                    provinceList.add(new AddressBean(bean.getName(), bean.getCode()));
                }
                juHePresenter.verifyBankCard(provinceList.get(provinceIndex).getPickerViewText(), "province");
                break;
            case "province":
                cityList.clear();
                for (AddressEntity.DataBean bean : addresses) {
                    cityList.add(new AddressBean(bean.getName(), bean.getCode()));
                }
                // The old city position may not fit the new list. For example, cityIndex 5 and a
                // province with 3 cities resets it to 0, which keeps cityList.get(cityIndex) in
                // range for submit.
                if (cityIndex >= cityList.size()) {
                    cityIndex = 0;
                }
                // The third column is null, so the picker shows only province and city.
                optionsPicker.setNPicker(provinceList, cityList, null);
                break;
        }
    }

    @Override
    public void onAccountSuccess() {
        ToastHelper.showShort("提交变更成功");
        // ActivityUtils closes the activities above BusinessInfoActivity. Because the flag is
        // false, BusinessInfoActivity itself stays open.
        ActivityUtils.finishToActivity(BusinessInfoActivity.class, false);
    }

    @Override
    public void showBankError(String errorMsg) {
        ToastHelper.showShort(errorMsg);
    }

    @Override
    public void bindUI(View rootView) {

        merchantImage = findViewById(R.id.iv_image_photo);
        merchantName = findViewById(R.id.tv_merchant_name);

        certImage = findViewById(R.id.iv_cert_image);

        bankAddressText = findViewById(R.id.tv_bank_address);
        bankNameText = findViewById(R.id.tv_bank_name);
        bankSubNameText = findViewById(R.id.tv_bank_sub_name);

        bankCardInput = findViewById(R.id.et_bank_no);

        bankImage = findViewById(R.id.iv_bank_image);
        bankPhoto = findViewById(R.id.iv_bank_photo);

        bankBackImageView = findViewById(R.id.iv_bank_back_image);
        bankBackPhoto = findViewById(R.id.iv_bank_back_photo);

        privateAccountLayout = findViewById(R.id.ll_private_account);
        publicAccountLayout = findViewById(R.id.ll_public_account);
        privateNotAccountLayout = findViewById(R.id.ll_private_not_account);

        settleAuthPhoto = findViewById(R.id.iv_settle_auth_photo);
        settleAuthImageView = findViewById(R.id.iv_settle_auth_image);

        submitButton = findViewById(R.id.btn_submit_change);

        uploadPhotoLayout = findViewById(R.id.rl_upload_photo);
        bankPhotoLayout = findViewById(R.id.rl_bank_photo);
        bankBackPhotoLayout = findViewById(R.id.rl_bank_back_photo);
        settleAuthPhotoLayout = findViewById(R.id.rl_settle_auth_photo);

        // The address opens the picker, the branch field runs the branch query, the bank name
        // opens the bank list, and the button submits.
        bankAddressText.setOnClickListener((View view) -> showCityPicker());

        bankSubNameText.setOnClickListener((View view) -> queryBankBranch());

        submitButton.setOnClickListener((View view) -> submitAccountChange());

        bankNameText.setOnClickListener((View view) -> openBankNameList());

        uploadPhotoLayout.setOnClickListener(this::showPhotoPicker);

        bankPhotoLayout.setOnClickListener(this::showPhotoPicker);

        bankBackPhotoLayout.setOnClickListener(this::showPhotoPicker);

        settleAuthPhotoLayout.setOnClickListener(this::showPhotoPicker);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // accountType must be one of "00", "01" or "10". Every other value shows no layout and
        // makes the submit switch do nothing.
        accountType = getIntent().getStringExtra("accountType");
        String bankName = getIntent().getStringExtra("bankCompanyName");

        juHePresenter.attachView(this);
        accountPresenter.attachView(this);

        loginUser = (LoginEntity.DataBean) SpUtils.getObject(AppConstants.LOGIN_INFO_KEY);

        merchantName.setText(bankName);

        // Starts the address chain with no parent name. See showAddresses.
        juHePresenter.verifyBankCard("", "country");

        switch (accountType) {
            case "00":
                // "00" and "01" both show the private card section. "01" also shows the
                // settlement-authorization section.
                privateAccountLayout.setVisibility(View.VISIBLE);
                publicAccountLayout.setVisibility(View.GONE);
                break;
            case "01":
                privateAccountLayout.setVisibility(View.VISIBLE);
                publicAccountLayout.setVisibility(View.GONE);
                privateNotAccountLayout.setVisibility(View.VISIBLE);
                break;
            case "10":
                privateAccountLayout.setVisibility(View.GONE);
                publicAccountLayout.setVisibility(View.VISIBLE);
                break;
        }

        // On confirm, a city position past the end means the cities for a newly chosen province
        // have not arrived. The old indexes are then kept and a toast is shown. Otherwise the text
        // becomes "province/city", for example "A/B".
        optionsPicker = new OptionsPickerBuilder(AccountActivity.this, (options1, options2, options3, v) -> {
            if (options2 >= cityList.size()) {
                ToastHelper.showShort("当前数据出现问题，正在重试");
                return;
            }
            provinceIndex = options1;
            cityIndex = options2;
            bankAddressText.setText(provinceList.get(options1).getPickerViewText() + "/" + cityList.get(options2).getPickerViewText());
        }).setTitleText("城市选择").setSelectOptions(provinceIndex, cityIndex, districtIndex).setOptionsSelectChangeListener((options1, options2, options3) -> {
            // Scrolling to a new province clears the cities and moves the city wheel to 0. It then
            // asks for that province's cities, and the "province" reply in showAddresses puts them
            // back into the picker.
            if (options1 != provinceIndex) {
                provinceIndex = options1;
                cityList.clear();
                optionsPicker.setSelectOptions(options1, 0, 0);
                juHePresenter.verifyBankCard(provinceList.get(options1).getPickerViewText(), "province");
            }
            if (options2 != cityIndex) {
                cityIndex = options2;
                optionsPicker.setSelectOptions(options1, options2, 0);
                // While the city list is empty after a province change, no city request is sent.
                if (options2 < cityList.size()) {
                    juHePresenter.verifyBankCard(cityList.get(options2).getPickerViewText(), "city");
                }
            }
        }).build();

        imageUploader = new ImageUploader();
        // The uploader is set up on a new thread. Its callbacks go to this activity as the
        // UploadCallback.
        new Thread(() -> imageUploader.init(AccountActivity.this, AccountActivity.this)).start();
    }

    @Override
    public void showBankMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    public void showBanks(ArrayList<BankEntity.DataBean> dataBeans, String message) {
        // A new branch list makes any earlier branch choice invalid, so the index and text are
        // cleared before the picker is built.
        bankList = dataBeans;
        bankIndex = -1;
        bankSubNameText.setText("");

        // The branch picker is built again for each reply. Its confirm callback is the only place
        // that sets bankIndex and a branch name.
        OptionsPickerView bankPicker = new OptionsPickerBuilder(AccountActivity.this, (int options1, int options2, int options3, View v) -> {
            bankIndex = options1;
            bankSubNameText.setText(bankList.get(options1).getSubBankName());
        }).setTitleText("银行支行").setSelectOptions(0).build();

        ArrayList<String> temps = new ArrayList<>();
        for (int i = 0; i < bankList.size(); i++) {
            temps.add(bankList.get(i).getSubBankName());
        }
        bankPicker.setPicker(temps);
        bankPicker.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankInfoEvent(BankInfoEvent event) {
        // The old branch is cleared only when the bank code really changes. Picking the same bank
        // again keeps the chosen branch.
        if (!TextUtils.equals((String) bankNameText.getTag(), event.bankCode)) {
            bankSubNameText.setText("");
            bankIndex = -1;
        }
        bankNameText.setText(event.name);
        bankNameText.setTag(event.bankCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onUploadSuccess(String url) {
        // View updates are posted with runOnUiThread, so they run on the main thread whichever
        // thread the uploader calls back on. The URL is stored in the image field the submit
        // checks, and the placeholder for that slot is hidden.
        runOnUiThread(() -> {
            showEmpty();
            switch (currentPhotoType) {
                case PhotoType.PERMIT:
                    permitImage = url;
                    ImageLoader2.loadImage(AccountActivity.this, url, certImage);
                    merchantImage.setVisibility(View.GONE);
                    break;
                case PhotoType.BANK_FRONT:
                    bankFrontImage = url;
                    ImageLoader2.loadImage(AccountActivity.this, url, bankImage);
                    bankPhoto.setVisibility(View.GONE);
                    break;
                case PhotoType.BANK_BACK:
                    bankBackImage = url;
                    ImageLoader2.loadImage(AccountActivity.this, url, bankBackImageView);
                    bankBackPhoto.setVisibility(View.GONE);
                    break;
                case PhotoType.SETTLE_AUTH:
                    settleAuthImage = url;
                    ImageLoader2.loadImage(AccountActivity.this, url, settleAuthImageView);
                    settleAuthPhoto.setVisibility(View.GONE);
                    break;
            }
        });

    }

    @Override
    public void onUploadFailure() {
        // The image field of the slot is left unchanged, so an earlier successful upload stays
        // valid.
        runOnUiThread(() -> {
            showEmpty();
            ToastHelper.showShort("图片操作异常!!");
        });
    }

    @Override
    protected boolean needEventBus() {
        // Returns true so that onBankInfoEvent receives events.
        return true;
    }
}
