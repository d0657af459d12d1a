/*
 * Shows a coupon poster for the coupon whose id arrives in the "card_id" intent extra, with the
 * logged-in merchant's name and a QR code built from that id. Either of two buttons captures a
 * view to an image file and then shares that file. QR encoding runs off the main thread, and the
 * bitmap is shown once it is ready.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.LogUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.config.LoginCache;
import common.MerchantCouponCoder;

/**
 * 优惠劵下载海报
 */
public class CouponDownloadActivity extends XActivity {
  /**
   * Root of the full poster, captured when the poster button is tapped.
   */
  private LinearLayout contentLayout;
  private TextView merchantNameText;
  private LinearLayout codeLayout;
  private ImageView codeImage;

  @Override public int getLayoutId() {
    return R.layout.activity_coupon_download;
  }

  @Override public void bindUI(View rootView) {

    contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    merchantNameText = (TextView) findViewById(R.id.tv_mer_name);
    // Holds only the QR code block, captured when the code button is tapped.
    codeLayout = (LinearLayout) findViewById(R.id.llCode);
    codeImage = (ImageView) findViewById(R.id.iv_code);

    // Both buttons use one handler, which picks the view to capture by the clicked view's id.
    findViewById(R.id.stv_code).setOnClickListener(v -> shareLayout(v));
    findViewById(R.id.stv_poster).setOnClickListener(v -> shareLayout(v));
  }

  private void shareLayout(View v) {
    switch (v.getId()) {
      case R.id.stv_code:
        // Sharing starts only after the capture emits its file.
        ScreenCaptureUtils.captureViewToFile((RxAppCompatActivity) activity, codeLayout)
            .subscribe(file -> ScreenCaptureUtils.shareFile((RxAppCompatActivity) activity, file), e -> {});
        break;
      case R.id.stv_poster:
        ScreenCaptureUtils.captureViewToFile((RxAppCompatActivity) activity, contentLayout)
            .subscribe(file -> ScreenCaptureUtils.shareFile((RxAppCompatActivity) activity, file), e -> {});
        break;
      default:
        break;
    }
  }

  @Override public Object createPresenter() {
    return null;
  }

  /**
   * Uses the views bound in bindUI, so bindUI must have run before this.
   */
  @Override public void initViews(Bundle savedInstanceState) {

    String cardId = getIntent().getStringExtra("card_id");
    merchantNameText.setText(LoginCache.getLoginData().getMerchantName());
    showQrCode(MerchantCouponCoder.buildQrContent(cardId));
  }

  private void showQrCode(String s) {
    String content = s;
    LogUtils.i("二维码地址：" + content);
    // Encoding runs on the io scheduler and the result arrives on the main thread, tied to the
    // activity lifecycle through bindLifecycle.
    Observable.create(new ObservableOnSubscribe<Bitmap>() {
      @Override public void subscribe(ObservableEmitter<Bitmap> subscriber) throws Exception {

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_litle_logo);

        // The 166 dp size is converted to pixels for the screen density, so at density 3 the code
        // is 498 px wide.
        subscriber.onNext(QRCodeEncoder.syncEncodeQRCode(content,
            BGAQRCodeUtil.dp2px(activity, 166.0F), Color.BLACK, logo));
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindLifecycle()).subscribe(
        bitmap -> {
          // This runs on the main thread, so the ImageView can be updated directly.
          codeImage.setImageBitmap((Bitmap) bitmap);
        }, throwable -> {

        });
  }
}
