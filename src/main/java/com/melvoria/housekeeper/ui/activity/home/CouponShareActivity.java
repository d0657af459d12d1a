/*
 * Shows a coupon share page with the merchant name from the cached login and a QR code built from
 * the coupon's playbill URL, plus a bottom share popup opened from the action bar's right text.
 * initViews reads the views set in bindUI, starts the QR encoding, registers the click handler and
 * then builds the popup. The popup's ShareCallback reads this activity's shareDialog and
 * contentLayout fields directly.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.CouponBean;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;
import com.melvoria.housekeeper.view.SharePopup2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.config.AppConstants;
import app.config.LoginCache;

public class CouponShareActivity extends XActivity {

    /**
     * Package-private, like contentLayout, so ShareCallback can dismiss the popup and capture that
     * layout as the shared image.
     */
    SharePopup2 shareDialog;
    FrameLayout contentLayout;
    private TextView nameText;
    private ImageView codeImage;

    private void initShareDialog() {
        shareDialog = new SharePopup2(activity);
        shareDialog.setWidth(ScreenCaptureUtils.getScreenWidth());
        shareDialog.setPopupGravity(Gravity.BOTTOM);
        shareDialog.setListener(new ShareCallback(this));
    }

    /**
     * Encodes the QR code on the io scheduler and sets it on codeImage on the main thread; the
     * stream passes through bindLifecycle before it is subscribed.
     */
    public void loadQrCode(String content) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The side is 155 dp converted to pixels for this screen, so the bitmap is a
                // square of that size.
                int codeSize = BGAQRCodeUtil.dp2px(activity, 155.0F);
                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, codeSize, Color.BLACK, null);
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Bitmap>bindLifecycle()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                codeImage.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public void bindUI(View view) {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        nameText = (TextView) findViewById(R.id.tn_name);
        codeImage = (ImageView) findViewById(R.id.iv_code);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        LoginEntity.DataBean loginData = LoginCache.getLoginData();
        nameText.setText(loginData.getMerchantName());

        // Expects a CouponBean under the key "info" and a cached login; if either is missing, the
        // later getter calls throw.
        CouponBean bean = getIntent().getParcelableExtra("info");

        String url = AppConstants.buildPlaybillUrl(bean.getId());

        loadQrCode(url);

        actionBar.setOnRightTextClickListener(new per.goweii.actionbarex.common.OnActionBarChildClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.showPopupWindow();
            }
        });

        // Created after the click listener is set, which works because the listener runs only on a
        // later click.
        initShareDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_share;
    }

}
