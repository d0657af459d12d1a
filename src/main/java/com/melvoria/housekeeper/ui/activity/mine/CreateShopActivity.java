/*
 * Collects a new shop's name and address and the devices to link to it, then submits them through
 * CreateShopPresenter. initView attaches both presenters and asks RelateDevicePresenter for
 * devices; showDevices stores them in relateDeviceMap by category name. The relate-device button
 * passes that map to RelateDeviceActivity. A DeviceEvent from the bus merges its categories into
 * the map and shows only the checked serials in the adapter. On submit, the trimmed inputs are
 * validated and sent with the serials joined by commas, and success returns RESULT_OK to the
 * caller.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.base.BaseActivity;
import com.melvoria.housekeeper.event.DeviceEvent;
import com.melvoria.housekeeper.mvp.model.entities.RelateDeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.CreateShopPresenter;
import com.melvoria.housekeeper.mvp.presenter.RelateDevicePresenter;
import com.melvoria.housekeeper.ui.adapter.CreateShopAdapter;
import com.melvoria.housekeeper.utils.LogHelper;
import com.melvoria.housekeeper.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.RelateDeviceContract;
import contract.SubmitFormContract;

public class CreateShopActivity extends BaseActivity implements SubmitFormContract.View2, RelateDeviceContract.View2 {
    private EditText shopNameEdit;
    private EditText shopAddressEdit;
    private View relateDeviceView;
    private View createShopView;
    private RecyclerView recyclerView;
    private CreateShopPresenter createShopPresenter = new CreateShopPresenter();
    private RelateDevicePresenter relateDevicePresenter = new RelateDevicePresenter();
    private CreateShopAdapter shopAdapter;
    /**
     * Category name to its full serial list, checked and unchecked. put replaces any earlier entry
     * with the same name, so a repeated category name keeps the last list seen. HashMap iteration
     * order is unspecified, so the adapter's category order is not fixed.
     */
    private HashMap<String, ArrayList<RelateDeviceEntity.DataBean.SnListBean>> relateDeviceMap = new HashMap<>();
    @Override
    public void showError(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_shop;
    }

    @Override
    public void bindUI(View rootView) {
        // These views must be bound before initView, which sets the adapter and layout manager on
        // recyclerView.
        recyclerView = findViewById(R.id.rcv_create_shop);
        shopNameEdit = findViewById(R.id.et_shop_name);
        shopAddressEdit = findViewById(R.id.et_shop_address);

        relateDeviceView = findViewById(R.id.tv_relate_device);
        createShopView = findViewById(R.id.tv_create_shop);

        relateDeviceView.setOnClickListener(v -> openRelateDevice());
        createShopView.setOnClickListener(v -> submitCreateShop());
    }

    @Override
    protected void initView() {

        createShopPresenter.attachView(this);
        relateDevicePresenter.attachView(this);
        // The results arrive in showDevices and seed relateDeviceMap, so the relate screen opened
        // later starts from the full device list.
        relateDevicePresenter.loadDevices();

        shopAdapter = new CreateShopAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(shopAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(DeviceEvent event) {
        ArrayList<RelateDeviceEntity.DataBean> mDatas = event.mDatas;
        // Categories in the event overwrite their entries; categories absent from the event keep
        // their earlier lists.
        for (RelateDeviceEntity.DataBean bean : mDatas) {
            relateDeviceMap.put(bean.getProduct_category_name(), bean.getSnList());
        }

        // Rebuilds the shown list from the whole map, keeping only checked serials. For example,
        // category A with three serials, two of them checked, becomes one entry holding those two;
        // category B with none checked is left out.
        ArrayList<RelateDeviceEntity.DataBean> list = new ArrayList();
        for (String key : relateDeviceMap.keySet()) {
            ArrayList<RelateDeviceEntity.DataBean.SnListBean> snListBeans = new ArrayList<>();
            ArrayList<RelateDeviceEntity.DataBean.SnListBean> snList = relateDeviceMap.get(key);
            for (RelateDeviceEntity.DataBean.SnListBean snListBean : snList) {
                if (snListBean.isChecked()) {
                    snListBeans.add(snListBean);
                }
            }
            if (snListBeans.size() > 0) {
                RelateDeviceEntity.DataBean dataBean = new RelateDeviceEntity.DataBean(key, snListBeans);
                list.add(dataBean);
            }
        }
        // The adapter's data is also what getSnListText reads on submit, so the serials shown are
        // the ones sent.
        shopAdapter.setData(list);
    }

    @Override
    public void showDevices(ArrayList<RelateDeviceEntity.DataBean> list) {
        // Seeds the map from the loaded devices using the same category-name keys that
        // messageEventBus merges into.
        for (RelateDeviceEntity.DataBean bean : list) {
            relateDeviceMap.put(bean.getProduct_category_name(), bean.getSnList());
        }
    }

    @Override
    public void showRelateDeviceMessage(String message) {
        ToastHelper.showShort(message);
    }

    @Override
    protected boolean needEventBus() {
        // Opts this screen into the event bus, which the DeviceEvent subscription above depends
        // on.
        return true;
    }

    @Override
    public void showSubmitSuccess() {
        ToastHelper.showShort("创建门店成功");
        // Tells the starting activity that a shop was created before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initListener() {

    }

    private void submitCreateShop() {
        // Inputs are trimmed first, so a whitespace-only field counts as empty in checkShopInput.
        String shopName = shopNameEdit.getText().toString().trim();
        String shopAddress = shopAddressEdit.getText().toString().trim();
        if (checkShopInput(shopName, shopAddress)) {
            createShopPresenter.submitForm(shopName, shopAddress, getSnListText());
        }
    }

    private void openRelateDevice() {
        Intent intent = new Intent(this, RelateDeviceActivity.class);
        // The whole map, including unchecked serials, goes to the relate screen as a Serializable
        // extra.
        intent.putExtra("relate_device", relateDeviceMap);
        startActivity(intent);
    }

    private String getSnListText() {
        StringBuilder text = new StringBuilder();
        ArrayList<RelateDeviceEntity.DataBean> data = shopAdapter.getData();
        // With no data the loop is skipped and an empty string is returned.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                for (RelateDeviceEntity.DataBean.SnListBean snListBean : data.get(i).getSnList()) {
                    text.append(snListBean.getSn()).append(",");
                }
            }
            // Drops the trailing comma. Serials S1 and S2 build "S1,S2," and become "S1,S2".
            if (text.toString().length() > 0) {
                text.deleteCharAt(text.toString().length() - 1);
            }
        }
        LogHelper.error(text.toString());

        return text.toString();
    }

    private boolean checkShopInput(String name, String address) {
        // The name is checked before the address, so if both are empty only the name message is
        // shown.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShort("请输入店铺名称");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastHelper.showShort("请输入店铺地址");
            return false;
        }
        return true;
    }
}
