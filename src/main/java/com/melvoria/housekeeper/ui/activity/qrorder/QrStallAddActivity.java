/*
 * Shows a form that either creates a stall or shows an existing one for renaming, picked by the
 * int extra BUNDLE_KEY1 (0 create, 1 detail). In create mode the user types a name, chooses from a
 * bottom menu whether to relate head-store dishes, and picks a shop through AllShopActivity, whose
 * result fills shopInfo; save checks all three before calling createStall. In detail mode
 * initViews fills and locks the fields from the StallBean in BUNDLE_KEY2, the edit icon unlocks
 * only the name, and save calls reopenStall. The presenter reports back through onAddSuccess or
 * onEditSuccess, which return RESULT_OK and close.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.ShopInfoBean;
import com.melvoria.housekeeper.mvp.model.entities.StallBean;
import com.melvoria.housekeeper.mvp.presenter.QrStallAddPresenter;
import com.melvoria.housekeeper.ui.activity.home.AllShopActivity;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

public class QrStallAddActivity extends XActivity<QrStallAddPresenter> {
    private LinearLayout bindProductLayout;
    private TextView bindProductText;
    private LinearLayout bindStoreLayout;
    private ImageView editIcon;
    private TextView bindStoreText;
    private EditText nameEdit;

    //Bundle
    //int：BUNDLE_KEY1：0（新建档口），1（查看详情）
    //BUNDLE_KEY2：StallBean 档口
    //relatedFlag: 0（不关联总店菜品），1（关联所有总店菜品）
    //shopInfo: 绑定的门店信息


    int mode = 0;
    /**
     * Set only in detail mode; create mode leaves it null and the create path never reads it.
     */
    StallBean stallBean;
    ShopInfoBean shopInfo;
    /**
     * Boxed so that null means no choice has been made yet, which blocks save in create mode; 1
     * relates head-store dishes and 0 does not.
     */
    Integer relatedFlag;
    private View bindProductView;
    private View bindStoreView;
    private View editView;
    private View saveView;

    @Override
    public void bindUI(View rootView) {
        bindProductView = findViewById(R.id.ll_bind_product);
        bindStoreView = findViewById(R.id.ll_bind_store);
        editView = findViewById(R.id.iv_edit);
        saveView = findViewById(R.id.btn_save);

        nameEdit = (EditText) findViewById(R.id.et_stall_name);
        bindProductText = (TextView) findViewById(R.id.tv_is_bind_product);
        bindStoreText = (TextView) findViewById(R.id.tv_bind_store);
        editIcon = (ImageView) findViewById(R.id.iv_edit);
        bindProductLayout = (LinearLayout) findViewById(R.id.ll_bind_product);
        bindStoreLayout = (LinearLayout) findViewById(R.id.ll_bind_store);


        // All four views route to onViewClicked, which switches on the view id; editView and
        // editIcon are the same iv_edit view, and the bind views and bind layouts are likewise the
        // same views.
        bindProductView.setOnClickListener(view -> onViewClicked(view));
        bindStoreView.setOnClickListener(view -> onViewClicked(view));
        editView.setOnClickListener(view -> onViewClicked(view));
        saveView.setOnClickListener(view -> onViewClicked(view));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("BUNDLE_KEY1", 0);
        // Create mode keeps the layout as inflated: empty name, no relation chosen and no shop.
        if (mode == 0)
            return;
        actionBar.getTitleTextView().setText("档口详情");
        editIcon.setVisibility(View.VISIBLE);
        nameEdit.setEnabled(false);
        stallBean = (StallBean) getIntent().getSerializableExtra("BUNDLE_KEY2");
        //渲染界面
        nameEdit.setText(stallBean.getStoreName());
        bindProductText.setText(stallBean.getWopStallRelated() == 1 ? "关联" : "不关联");
        bindStoreText.setText(stallBean.getShopName());
        relatedFlag = stallBean.getWopStallRelated();
        // Rebuilt from the stall so that shopInfo is non-null in detail mode as well.
        shopInfo = new ShopInfoBean(stallBean.getShopName(), "");
        shopInfo.shopId = stallBean.getMerStoreId();
        // Disabled layouts do not fire their click listeners, so for an existing stall only the
        // name can change.
        bindProductLayout.setEnabled(false);
        bindStoreLayout.setEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_stall_add;
    }

    @Override
    public QrStallAddPresenter createPresenter() {
        return new QrStallAddPresenter();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bind_product:
                BottomMenu.show(this, "关联总店菜品",
                        new String[]{"关联", "不关联"}, new OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                // The index follows the array order, so 0 sets relatedFlag to 1
                                // and 1 sets it to 0.
                                switch (index) {
                                    case 0:
                                        bindProductText.setText("关联");
                                        relatedFlag = 1;
                                        break;
                                    case 1:
                                        bindProductText.setText("不关联");
                                        relatedFlag = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                break;
            case R.id.ll_bind_store:
                Intent sleShop = new Intent(this, AllShopActivity.class);
                sleShop.putExtra("type", "qrstalladd");
                // The chosen shop comes back in onActivityResult as a ShopInfoBean under
                // BUNDLE_KEY1.
                ActivityUtils.startActivityForResult(activity, sleShop, 1001);
                break;
            case R.id.iv_edit:
                nameEdit.setEnabled(true);
                KeyboardUtils.showSoftInput(nameEdit);
                break;
            case R.id.btn_save:
                String name = nameEdit.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces also fails here, in both
                // modes.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showShortText("请填写档口名称");
                    return;
                }
                //第一步创建档口--起个名字，是否绑定总店商品，是否绑到这个门店
                if (mode == 0) {

                    if (relatedFlag == null) {
                        ToastHelper.showShortText("请选择是否关联总店菜品");
                        return;
                    }


                    //第二步 调用接口保存门档口店信息
                    if (shopInfo == null) {
                        ToastHelper.showShortText("请选择关联的分店");
                        return;
                    }

                    // Reached only after the name, relation and shop checks pass; the shop is sent
                    // by its shopId.
                    getPresenter().createStall(name, relatedFlag, shopInfo.shopId);
                } else {
                    // Detail mode sends only the stall's wopShopId and the new name; relation and
                    // shop are not sent again.
                    getPresenter().reopenStall(stallBean.getWopShopId(), name);
                }
                break;

        }
    }

    public void onAddSuccess() {
        ToastHelper.showShortText("新增档口成功");
        // RESULT_OK goes back to QrStallActivity, which reloads its list on return.
        setResult(RESULT_OK);
        this.finish();

    }

    public void onEditSuccess() {
        ToastHelper.showShortText("修改成功");
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shop picker is the only screen started for a result here, so any OK result with data
        // is taken as a shop choice and its name is shown.
        if (resultCode == RESULT_OK && data != null) {
            shopInfo = (ShopInfoBean) data.getSerializableExtra("BUNDLE_KEY1");
            bindStoreText.setText(shopInfo.shopName);
        }
    }
}
