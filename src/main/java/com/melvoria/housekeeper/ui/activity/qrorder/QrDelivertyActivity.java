/*
 * Shows a store's QR ordering code with its name and address, and summarises the current delivery
 * and self-pickup settings. On each resume it asks the presenter to load delivery info and to run
 * the store-settings query. The loaded data arrives through the two public show methods.
 * showTakeOutInfo fills the store name and address and encodes the serial into a QR bitmap off the
 * main thread. showStoreAddInfo caches the settings bean so that the two setting rows can hand the
 * current mode to their editor screens. The save button exports the visible content block as a
 * PNG.
 */
package com.melvoria.housekeeper.ui.activity.qrorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.bean.QrStoreAddBean;
import com.melvoria.housekeeper.mvp.model.entities.TakeOutInfoBean;
import com.melvoria.housekeeper.mvp.presenter.QrDeliveryPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.melvoria.housekeeper.utils.ToastHelper;
import com.melvoria.housekeeper.utils.ViewHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QrDelivertyActivity extends XActivity<QrDeliveryPresenter> {


    private TextView deliveryTypeText;
    private TextView getSelfText;
    private ImageView backgroundImage;
    private RelativeLayout contentLayout;
    private TextView storeNameText;
    private TextView storeAddressText;

    private ImageView codeImage;
    /**
     * Stays null until showStoreAddInfo runs, which is why both setting rows check it before
     * opening an editor.
     */
    QrStoreAddBean storeAddInfo;

    private View takeOutView;
    private View getSelfView;
    private View saveButton;

    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_take_out) {
            // A tap that lands before the settings query has returned shows an "incomplete
            // information, close and retry" toast instead of opening the editor without a starting
            // mode.
            if (storeAddInfo != null) {
                Bundle bun = new Bundle();
                // QrDeliverySetActivity reads this int from BUNDLE_KEY1 in its initViews and
                // defaults to 0 (no delivery) when it is absent.
                bun.putInt("BUNDLE_KEY1", storeAddInfo.getDeliveryModel());
                ActivityUtils.startActivity(bun, QrDeliverySetActivity.class);
            } else {
                ToastHelper.showShortText("信息不完全，请关闭页面重试");
            }
        } else if (id == R.id.ll_get_self) {
            if (storeAddInfo != null) {
                Bundle bun = new Bundle();
                // QrGetSelfSetActivity reads the offline flag from BUNDLE_KEY1, and a value of 1
                // turns its enable switch on.
                bun.putInt("BUNDLE_KEY1", storeAddInfo.getOffline());
                ActivityUtils.startActivity(bun, QrGetSelfSetActivity.class);
            } else {
                ToastHelper.showShortText("信息不完全，请关闭页面重试");
            }
        } else if (id == R.id.btn_save) {
            // contentLayout is the block that holds the store name, address and QR image, so those
            // three items are what end up in the saved picture.
            ViewHelper.saveViewAsPng(activity, contentLayout);
        }
    }

    public void showTakeOutInfo(TakeOutInfoBean.DataBean data) {
        storeNameText.setText(data.getStoreName());
        storeAddressText.setText(data.getStoreBusinessAddress());
        // The store's serial number is the text that gets encoded into the QR code.
        createQrCode(data.getSn());
    }

    @Override
    public QrDeliveryPresenter createPresenter() {
        return new QrDeliveryPresenter();
    }


    /**
     * The logo decode and the QR encode run on an io thread, and only setImageBitmap runs on the
     * main thread. The subscription is composed with the base class's bindLifecycle().
     */
    public void createQrCode(String content) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_litle_logo);
                // The code is 85dp converted to pixels for this activity's density, drawn in black
                // with the small logo placed over it.
                e.onNext(QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(activity, 85), Color.BLACK, logoBmp));
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindLifecycle())
        .subscribe(new Consumer<Bitmap>() {

                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        codeImage.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    // An encoding error is consumed here and nothing is shown, so codeImage keeps
                    // whatever it displayed before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void bindUI(View rootView) {
        deliveryTypeText = (TextView) findViewById(R.id.tv_take_set);
        getSelfText = (TextView) findViewById(R.id.tv_get_self);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        storeNameText = (TextView) findViewById(R.id.tv_store_name);
        codeImage = (ImageView) findViewById(R.id.iv_code);
        storeAddressText = (TextView) findViewById(R.id.tv_store_address);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        takeOutView = findViewById(R.id.ll_take_out);
        getSelfView = findViewById(R.id.ll_get_self);
        saveButton = findViewById(R.id.btn_save);
        // All three clickable views share one handler, which branches on the view id.
        takeOutView.setOnClickListener(this::onViewClick);
        getSelfView.setOnClickListener(this::onViewClick);
        saveButton.setOnClickListener(this::onViewClick);
    }

    public void showStoreAddInfo(QrStoreAddBean info) {
        storeAddInfo = info;
        // A delivery model of 0 shows the "no delivery" label, and any other value shows "merchant
        // delivers". QrDeliverySetActivity.updateDeliveryType uses the same split.
        deliveryTypeText.setText(info.getDeliveryModel()==0?"不配送":"商家自行配送");
        // An offline value of 0 reads as "closed", and any other value reads as "open".
        getSelfText.setText(info.getOffline()==0?"已关闭":"已开启");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_take_out;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViews refreshes the summary each time the user comes
        // back from one of the editor screens.
        getPresenter().loadDeliveryInfo();
        getPresenter().query();
    }
}
