/*
 * Form that either adds a new goods item or edits an existing one, chosen by the integer extra
 * BUNDLE_KEY1: 0 means add, and any other value is the goods id, with BUNDLE_KEY2 carrying the
 * bean used to prefill the fields. Category, specs and unit are picked in other screens started
 * for result with request codes 1001, 1002 and 1003, and onActivityResult stores the returned
 * beans in fields that the confirm handler reads later. A photo goes through the base class:
 * onPhotoReady shows the local file and starts an upload, and onUploadResult stores the returned
 * URL. Confirm checks the required fields and the purchase-count limits, then calls addGoods or
 * modifyGoods on the presenter.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import textlimit.TextLengthWatcher;

import cn.taldalix.xdroidmvp.base.XTakePhotoActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.suke.widget.SwitchButton;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsBean;
import com.melvoria.housekeeper.mvp.model.bean.QrGoodsCategoryBean;
import com.melvoria.housekeeper.mvp.model.bean.QrUnitBean;
import com.melvoria.housekeeper.mvp.model.bean.SpecsBean;
import com.melvoria.housekeeper.mvp.presenter.QrGoodsAddPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;
import com.melvoria.housekeeper.utils.DescInputFilter;
import com.melvoria.housekeeper.utils.DraftCache;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.view.ImagePopup;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import app.config.LoginCache;

/**
 * 添加商品
 */
public class QrGoodsAddActivity extends XTakePhotoActivity<QrGoodsAddPresenter> {

    private TextView redMarkOne;
    private EditText nameEdit;
    private TextView redMarkTwo;
    private TextView cateText;
    private TextView redMarkThree;

    private EditText priceEdit;
    private SwitchButton putawaySwitch;
    private ImageView productImage;
    private TextView repText;
    private TextView specText;
    private TextView unitText;
    private TextView descLabel;
    private EditText descEdit;
    private TextView wordCountText;
    private Button confirmButton;

    private SwitchButton mustSwitch;
    private SwitchButton recommendSwitch;
    private EditText minNumEdit;
    private EditText maxNumEdit;

    int goodsId;
    /**
     * Sent unchanged on every confirm; no field on this form edits it, and only fillFromGoods
     * replaces the default.
     */
    int stock = 9999;
    /**
     * Null until a category is picked or prefilled, and confirm refuses to submit while it is
     * null.
     */
    QrGoodsCategoryBean category;
    /**
     * Holds the uploaded URL, not the local file path; while it is empty the photo menu leaves out
     * the enlarge option.
     */
    String imageUrl;
    /**
     * Sent only when adding; the edit path passes null in this position.
     */
    private List<SpecsBean> specs;
    /**
     * A null unit is sent as unit id 0.
     */
    private QrUnitBean unit;

    private void onViewClick(View vId) {
        switch (vId.getId()) {
            case R.id.tv_product_cate:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("BUNDLE_KEY1", 0);
                // The current category id is added only once a category exists; BUNDLE_KEY1 is
                // always 0 here.
                if (category != null) {
                    bundle1.putInt("BUNDLE_KEY2", category.getCategoryId());
                }
                ActivityUtils.startActivityForResult(bundle1, activity, QrCateSelectActivity.class, 1001);
                break;
            case R.id.iv_product_img:
                // Without an uploaded photo the menu offers only camera and gallery. With one it
                // adds an enlarge entry first, so the indexes map to 0 for the popup, 1 for the
                // camera and 2 for the gallery.
                if (TextUtils.isEmpty(imageUrl)) {
                    showPhotoMenu("上传商品照片", "拍照", "从相册中选择");
                } else {
                    BottomMenu.show(this, "上传商品照片", new String[]{"放大", "拍照", "从相册中选择"}, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index) {
                                case 0:
                                    // Shows the uploaded URL centred in a popup with 5dp rounded
                                    // corners.
                                    BasePopupWindow ppv = new ImagePopup(activity, imageUrl, SizeUtils.dp2px(5));
                                    ppv.setPopupGravity(Gravity.CENTER);
                                    ppv.showPopupWindow();
                                    break;
                                case 1:
                                    openCamera();
                                    return;
                                case 2:
                                    openGallery();
                                    return;
                            }
                        }
                    });
                }
                break;
            case R.id.tv_product_rep:

                break;
            case R.id.tv_product_spec:
                Bundle bundle2 = new Bundle();
                // Passes goodsId, which is 0 when adding a new item.
                bundle2.putInt("BUNDLE_KEY1", goodsId);
                ActivityUtils.startActivityForResult(bundle2, activity, QrSpecActivity.class, 1002);
                break;
            case R.id.tv_product_unit:
                Bundle bundle4 = new Bundle();
                // Passes the current unit, which may be null, to the unit picker.
                bundle4.putParcelable("BUNDLE_KEY1", unit);
                ActivityUtils.startActivityForResult(bundle4, activity, QrUnitActivity.class, 1003);

                break;
            case R.id.btn_confirm:
                String name = nameEdit.getText().toString();
                String price = priceEdit.getText().toString();
                String imgurl = imageUrl;
                String desc = descEdit.getText().toString();
                String mini = minNumEdit.getText().toString();
                String max = maxNumEdit.getText().toString();
                int mustStatus = mustSwitch.isChecked() ? 1 : 0;
                int recommendStatus = recommendSwitch.isChecked() ? 1 : 0;

                // Only name, price and category are required; an image, unit, specs and purchase
                // counts may be left empty.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(price)
                        || category == null) {
                    ToastHelper.showShortText("请完善资料");
                    return;
                }

                //最低购买份数
                if (mustSwitch.isChecked() && !TextUtils.isEmpty(mini)) {
                    if (Integer.parseInt(mini) < 1) {
                        ToastHelper.showShortText("选择开台必点，最低购买份数必须大于等于1");
                        return;
                    }
                }

                // An empty field means no limit and skips this check; for example "1000" is
                // rejected here.
                if (!TextUtils.isEmpty(mini)) {
                    int iMini = Integer.parseInt(mini);
                    if (iMini < 1 || iMini > 999) {
                        ToastHelper.showShortText("最低购买份数输入框范围为1-999");
                        return;
                    }
                }

                if (!TextUtils.isEmpty(max)) {
                    int iMax = Integer.parseInt(max);
                    if (iMax < 1 || iMax > 999) {
                        ToastHelper.showShortText("最高购买份数输入框范围为1-999");
                        return;
                    }
                }

                //最高购买份数
                if (!TextUtils.isEmpty(mini) && !TextUtils.isEmpty(max)) {
                    int maxNum = Integer.parseInt(max);
                    int minNum = Integer.parseInt(mini);
                    if (minNum > maxNum) {
                        ToastHelper.showShortText("最高购买份数必须大于等于最低购买份数");
                        return;
                    }
                }

                int categoryId = category.getCategoryId();
                int putaway = putawaySwitch.isChecked() ? 1 : 0;
                int unitId = unit == null ? 0 : unit.getUnitId();

                // goodsId decides the call: 0 adds the item with the chosen specs, and any other
                // value modifies that id. The minimum and maximum go to the presenter as the raw,
                // possibly empty, strings.
                if (goodsId == 0) {
                    getPresenter().addGoods(name, categoryId,
                            price, putaway, imgurl, stock, specs,
                            desc, unitId, mini, max, mustStatus, recommendStatus);
                } else {
                    getPresenter().modifyGoods(goodsId,
                            name, categoryId,
                            price, putaway, imgurl, stock, null,
                            desc, unitId, mini, max, mustStatus, recommendStatus);
                }
                break;
        }
    }

    private void clearDraft() {
        DraftCache.clear();
    }

    private void fillFromGoods(QrGoodsBean draft) {
        nameEdit.setText(draft.getProductName());
        // Rebuilds the category and unit beans from the stored ids and names, so confirm sees a
        // non-null category without the picker being opened.
        category = new QrGoodsCategoryBean(draft.getCategoryId(), draft.getCategoryName());
        cateText.setText(category.getCategoryName());
        // The price is turned into text by string concatenation.
        priceEdit.setText(draft.getProductPrice() + "");
        putawaySwitch.setChecked(draft.getProductStatus() == 1);
        stock = draft.getProductStock();

        imageUrl = draft.getLargeIcon();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.loadRoundedImage(this, imageUrl, productImage, SizeUtils.dp2px(5));
        }

        specs = draft.getSpecsList();
        // The specs label changes only for a non-empty list.
        if (specs != null && specs.size() > 0) {
            specText.setText("已选规格");
        }

        unit = new QrUnitBean(draft.getUnitId(), draft.getUnitName());
        unitText.setText(unit.getUnitName());
        descEdit.setText(draft.getProductDesc());
        mustSwitch.setChecked(draft.getMustProduct() == 1);
        recommendSwitch.setChecked(draft.getRecommendProduct() == 1);
        // A stored count of 0 leaves the field empty, which confirm then treats as no limit.
        if (draft.getMinPurchaseCount() > 0) {
            minNumEdit.setText(draft.getMinPurchaseCount() + "");
        }

        if (draft.getMaxPurchaseCount() > 0) {
            maxNumEdit.setText(draft.getMaxPurchaseCount() + "");
        }

    }

    /**
     * The local file is shown at once. imageUrl changes only in onUploadResult, so confirming before it runs
     * submits the previous URL.
     */
    @Override
    protected void onPhotoReady(String file) {
        ImageLoader2.loadRoundedImage(this, file, productImage, SizeUtils.dp2px(5));
        // Uploads under the merchant number of the logged-in account; the result comes back
        // through onUploadResult.
        uploadFile(file, LoginCache.getLoginData().getMerchantNo());
    }

    @Override
    protected void onUploadResult(String urlPath) {
        imageUrl = urlPath;
    }

    public void onAddSuccess() {
        // Only a successful add clears the draft cache; onEditSuccess does not touch it.
        clearDraft();
        ToastHelper.showShortText("添加成功");
        setResult(RESULT_OK);
        finish();
    }

    public void onEditSuccess() {
        ToastHelper.showShortText("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public QrGoodsAddPresenter createPresenter() {
        return new QrGoodsAddPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        redMarkOne = (TextView) findViewById(R.id.tv_red1);
        nameEdit = (EditText) findViewById(R.id.et_product_name);
        redMarkTwo = (TextView) findViewById(R.id.tv_red2);
        cateText = (TextView) findViewById(R.id.tv_product_cate);
        redMarkThree = (TextView) findViewById(R.id.tv_red3);
        priceEdit = (EditText) findViewById(R.id.et_product_price);
        putawaySwitch = (SwitchButton) findViewById(R.id.sb_putaway);
        productImage = (ImageView) findViewById(R.id.iv_product_img);
        repText = (TextView) findViewById(R.id.tv_product_rep);
        specText = (TextView) findViewById(R.id.tv_product_spec);
        unitText = (TextView) findViewById(R.id.tv_product_unit);
        descLabel = (TextView) findViewById(R.id.tv_desc);
        descEdit = (EditText) findViewById(R.id.et_product_desc);
        wordCountText = (TextView) findViewById(R.id.tv_et_num);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        mustSwitch = (SwitchButton) findViewById(R.id.sb_must);
        recommendSwitch = (SwitchButton) findViewById(R.id.sb_recommend);
        minNumEdit = (EditText) findViewById(R.id.et_mini_num);
        maxNumEdit = (EditText) findViewById(R.id.et_max_num);


        // These second references point to the same views as the typed fields above and exist only
        // to route clicks. Every listener goes to onViewClick, which tells the views apart by id.
        cateView = (findViewById(R.id.tv_product_cate));
        imageView = (findViewById(R.id.iv_product_img));
        repView = (findViewById(R.id.tv_product_rep));
        specView = (findViewById(R.id.tv_product_spec));
        unitView = (findViewById(R.id.tv_product_unit));
        confirmView = (findViewById(R.id.btn_confirm));

        cateView.setOnClickListener(v -> onViewClick(v));
        imageView.setOnClickListener(v -> onViewClick(v));
        repView.setOnClickListener(v -> onViewClick(v));
        specView.setOnClickListener(v -> onViewClick(v));
        unitView.setOnClickListener(v -> onViewClick(v));
        confirmView.setOnClickListener(v -> onViewClick(v));
    }

    private View cateView;
    private View imageView;
    private View repView;
    private View specView;
    private View unitView;
    private View confirmView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A value of 0, which is also the default when the extra is missing, puts the screen in
        // add mode.
        goodsId = getIntent().getIntExtra("BUNDLE_KEY1", 0);

        ViewHelper.appendRedStar(redMarkOne);
        ViewHelper.appendRedStar(redMarkTwo);
        ViewHelper.appendRedStar(redMarkThree);

        // Ties the description box to the count label with a limit of 100, and adds
        // DescInputFilter on top.
        TextLengthWatcher lengthWatcher = new TextLengthWatcher(wordCountText, descEdit);
        lengthWatcher.setMaxLength(100);
        descEdit.addTextChangedListener(lengthWatcher);
        descEdit.setFilters(new InputFilter[]{new DescInputFilter()});

        // fillFromGoods runs before the must-order listener below is attached, so prefilling that
        // switch does not trigger the default minimum of 1.
        if (goodsId != 0) {
            actionBar.getTitleTextView().setText("编辑商品");
            QrGoodsBean data = getIntent().getParcelableExtra("BUNDLE_KEY2");
            fillFromGoods(data);
        }

        // Turns on cropping for photos taken through the base class.
        config.setCropEnabled(true);
        mustSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Switching must-order on with an empty minimum fills in 1, so the must-order rule
                // in confirm passes by default.
                if (isChecked && TextUtils.isEmpty(minNumEdit.getText().toString())) {
                    minNumEdit.setText("1");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read: any non-null result data is applied, and a null one is ignored.
        if (data == null)
            return;
        switch (requestCode) {
            case 1001:
                category = data.getParcelableExtra("BUNDLE_KEY1");
                if (category != null) {
                    cateText.setText(category.getCategoryName());
                }
                break;
            case 1002:
                // A null result clears specs and leaves the label as it was; an empty list still
                // sets the label.
                specs = data.getParcelableArrayListExtra("BUNDLE_KEY1");
                if (specs != null) {
                    specText.setText("已选规格");
                }
                break;
            case 1003:
                unit = data.getParcelableExtra("BUNDLE_KEY1");
                if (unit != null) {
                    unitText.setText(unit.getUnitName());
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_goods_add;
    }
}
