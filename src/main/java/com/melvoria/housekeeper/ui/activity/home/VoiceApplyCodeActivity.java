/*
 * Shows the merchant number and name from the login cache, plus a QR code for a dynamic payment
 * link. The link carries the amount and channel reference from the intent, the current time and a
 * validity period. These are serialized to JSON, URL-safe Base64 encoded and appended to the H5
 * server path. Encoding runs on the io scheduler, and the bitmap is set on the main thread.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import org.apache.commons.codec.binary.Base64;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.LoginEntity;
import com.melvoria.housekeeper.utils.DensityUtils2;
import com.melvoria.housekeeper.utils.GsonUtils;

import app.config.AppConstants;
import app.config.LoginCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class VoiceApplyCodeActivity extends XActivity{

    private ImageView codeImage;
    private TextView merchantNoView;
    private TextView merchantNameView;
    private TextView payStatusView;

    /**
     * Read from the "amt" extra with a default of 0, so a missing amount is encoded as "0.0".
     */
    private float amount;

    @Override
    public void bindUI(View rootView) {
        codeImage = findViewById(R.id.iv_code);
        merchantNoView = findViewById(R.id.tv_mer_no);
        merchantNameView = findViewById(R.id.tv_mer_name);
        payStatusView = findViewById(R.id.tv_pay_status);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String channelWater = getIntent().getStringExtra("channelWater");
        LoginEntity.DataBean user = LoginCache.getLoginData();
        merchantNoView.setText(user.getMerchantNo());
        merchantNameView.setText(user.getMerchantName());
        amount = getIntent().getFloatExtra("amt",0f);

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The amount is sent as its float string (12.5f becomes "12.5"), and time is the
                // current epoch milliseconds when the stream is subscribed.
                Map<String,Object> map = new HashMap<>();
                map.put("order_amt",amount+"");
                map.put("time",System.currentTimeMillis());
                // 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
                map.put("validity",30*60*1000); //有效期(ms)
                map.put("channelWater",channelWater);
                String data = GsonUtils.toJson2(map);

                try {
                    System.out.println("加密前："+data);
                    // If encoding throws, the catch keeps data as the plain JSON, so the link then
                    // carries unencoded JSON.
                    data = Base64.encodeBase64URLSafeString(data.getBytes());
                    System.out.println("加密后："+data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The final form is the H5 server URL, then "/dynamic/", the app code, an
                // underscore and the encoded payload.
                StringBuilder sb = new StringBuilder();
                sb.append(AppConstants.getH5ServerUrl()+"/dynamic/");
                sb.append(AppConstants.getAppCode());
                sb.append("_");
                sb.append(data);

                AppLogger.d("二维码内容=\n"+sb.toString());
                // The code is encoded at 180 dp converted to pixels, in black and with no logo;
                // errors go to the empty handler, so the image simply stays unset.
                emitter.onNext(QRCodeEncoder.syncEncodeQRCode(sb.toString(), DensityUtils2.dp2px(activity,180), Color.BLACK, null));
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> codeImage.setImageBitmap(bitmap),
                        e -> {}
                );
    }


    @Override
    protected boolean isDarkActionBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_apply_code;
    }

}
