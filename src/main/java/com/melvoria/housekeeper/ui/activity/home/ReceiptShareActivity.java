/*
 * Shows a receipt-code card and lets the user share it as an image. initViews reads the receipt
 * passed in the launching intent and fills in the merchant name, receipt name, amount or a
 * payer-enters-amount hint, and the deadline. It then builds the receipt URL and hands it to
 * showQrCode, which encodes the QR bitmap off the main thread. Each share button captures
 * contentLayout to a file, then saves the file to the gallery, sends it through JShare to Wechat,
 * or passes it to AlipayHelper. initViews uses the views found in bindUI, so bindUI must have run
 * first.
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
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.LogUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ReceiptBean;
import com.melvoria.housekeeper.utils.AlipayHelper;
import com.melvoria.housekeeper.utils.DateUtils;
import com.melvoria.housekeeper.utils.ScreenCaptureUtils;

import app.config.AppConstants;
import app.config.LoginCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.Date;

/**
 * 收款码分享
 */
public class ReceiptShareActivity extends XActivity{

    /**
     * The region captured to an image for every share action, so whatever sits inside it appears
     * in the saved or shared picture.
     */
    private LinearLayout contentLayout;
    private TextView merchantNameView;
    private TextView receiptNameView;
    private TextView amountView;
    private TextView hintView;
    private ImageView codeImage;
    private TextView timeView;
    private View codeButton;
    private View wechatButton;
    private View aliButton;

    /**
     * Parcelable read from the BUNDLE_KEY1 extra; initViews dereferences it with no null check, so
     * the launching intent must carry it.
     */
    private ReceiptBean.RowsBean receipt;

    @Override
    public void bindUI(View rootView) {
        contentLayout = findViewById(R.id.ll_content);
        merchantNameView = findViewById(R.id.tv_mer_name);
        receiptNameView = findViewById(R.id.tv_receipt_name);
        amountView = findViewById(R.id.tv_amt);
        hintView = findViewById(R.id.tv_hint);
        codeImage = findViewById(R.id.iv_code);
        timeView = findViewById(R.id.tv_time);
        codeButton = findViewById(R.id.stv_code);
        wechatButton = findViewById(R.id.stv_wechat);
        aliButton = findViewById(R.id.stv_ali);
        // All three buttons share one handler, which captures the card first and only then
        // branches on the clicked view's id.
        codeButton.setOnClickListener(this::onShareClick);
        wechatButton.setOnClickListener(this::onShareClick);
        aliButton.setOnClickListener(this::onShareClick);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        receipt = getIntent().getParcelableExtra("BUNDLE_KEY1");
        merchantNameView.setText(LoginCache.getLoginData().getMerchantName());
        receiptNameView.setText(receipt.getReceiptName());
        // A createType of 0 shows the stored amount. Any other value hides the hint, shrinks the
        // amount text to 18 and shows a note that the payer enters the amount.
        if(receipt.getCreateType()==0){
            amountView.setText(receipt.getReceiptAmount()+"");
        }else{
            hintView.setVisibility(View.GONE);
            amountView.setTextSize(18);
            amountView.setText("由付款方输入金额");
        }
        String time;
        // An end time equal to AppConstants.FOREVER_DATE is shown as unlimited; any other value is
        // reparsed for display.
        if(AppConstants.FOREVER_DATE.equals(receipt.getEndTime())){
            time = "不限";
        }else{
            try {
                // Reformats from the full "yyyy-MM-dd HH:mm:ss" form to a year/month/day form
                // whose single-letter M and d drop leading zeros.
                Date date = DateUtils.parseDate(receipt.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                time = DateUtils.formatDate(date, "yyyy年M月d日");
            } catch (ParseException e) {
                time = "";
                e.printStackTrace();
            }
        }
        timeView.setText("收款截止时间："+time);
        // The QR content is the receipt URL built from the receipt's serial number.
        String codeInfo = AppConstants.buildReceiptUrl(receipt.getSerialNo());
        showQrCode(codeInfo);

    }

    private void onShareClick(View v){
        // The capture runs before the switch, so every button, including the unlisted default
        // case, produces a file first. Capture errors reach the empty error handler, so the user
        // sees nothing.
        ScreenCaptureUtils.captureViewToFile((RxAppCompatActivity) activity,contentLayout)
                .subscribe(file -> {
                    switch (v.getId()){
                        case R.id.stv_code:
                            ScreenCaptureUtils.saveImageToGallery((RxAppCompatActivity) this.activity, file);
                            break;
                        case R.id.stv_wechat:

                            ShareParams shareParams = new ShareParams();
                            // Share type 2 is sent together with the captured file's absolute
                            // path, and the share call receives no callback.
                            shareParams.setShareType(2);
                            shareParams.setImagePath(file.getAbsolutePath());
                            JShareInterface.share(Wechat.Name, shareParams, null);
                            break;
                        case R.id.stv_ali:
                            AlipayHelper.getInstance().shareImage(file.getAbsolutePath());
                            break;
                        default:
                            break;
                    }

                },e -> {});
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_share;
    }

    @Override
    protected boolean isDarkActionBar() {
        return true;
    }


    /**
     * Logs the URL, then encodes a 166 dp QR bitmap with the small logo resource on the io
     * scheduler and sets it on codeImage on the main thread.
     */
    private void showQrCode(String url) {
        LogUtils.i("二维码地址："+url);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_litle_logo);
                // The dp size is converted to pixels against the activity, and the decoded logo
                // bitmap is handed to the encoder along with the URL.
                emitter.onNext(QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(activity, 166), Color.BLACK, logo));
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle())
                .subscribe(bitmap -> codeImage.setImageBitmap((Bitmap) bitmap),
                        e -> {}
                );
    }


}
