/*
 * Shows a payment QR code for the device in the "BUNDLE_KEY1" extra and lets the user save the
 * on-screen card to the gallery. initViews fills in the serial, the name and an optional cashier
 * title, wires the action bar's right text to the save flow, and asks the presenter to load the
 * code for the serial. showQrCode receives the code string, may rewrite it to carry a fixed
 * cashier amount, renders it on an io thread and sets the image on the main thread. Saving draws
 * contentLayout into a bitmap, writes it to a new cache file and registers that file with
 * MediaStore.
 */
package com.melvoria.housekeeper.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.taldalix.utils.CacheFileHelper;
import cn.taldalix.xdroidmvp.log.AppLogger;
import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.DeviceEntity;
import com.melvoria.housekeeper.mvp.presenter.QrCodePresenter;
import com.melvoria.housekeeper.utils.GsonUtils;
import com.melvoria.housekeeper.utils.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.codec.binary.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class QrCodeActivity extends XActivity<QrCodePresenter> {
    DeviceEntity.DataBean device;

    private RelativeLayout contentLayout;
    private TextView codeText, titleText, merchantNameText;
    private ImageView qrImage;

    /**
     * Returns true only when the device's cashier amount is above zero. A NumberFormatException
     * raised while reading the amount is printed and counts as no amount. The result decides both
     * whether the title is shown and whether showQrCode adds the amount to the code.
     */
    private boolean hasCashierAmount() {
        try {
            if (device.getCashierAmount() > 0.0) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws contentLayout at its current size, so the layout must already be measured; a zero
     * width or height makes Bitmap.createBitmap throw.
     */
    final private Bitmap captureContent() {
        Bitmap bitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        contentLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Returns false without writing when the bitmap is null or empty or when the file does not
     * exist yet, which is why the click handler creates the file first. An IOException also yields
     * false.
     */
    private boolean saveBitmap(Bitmap bitmap, File bitmapFile) {
        if (bitmap != null && bitmap.getByteCount() != 0 && bitmapFile.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(bitmapFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();

                //把文件插入到系统图库
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmapFile.getAbsolutePath(), bitmapFile.getName(), "旺铺管家收款码");
                // 发送广播，通知刷新图库的显示
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtils.file2Uri(bitmapFile)));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public QrCodePresenter createPresenter() {
        return new QrCodePresenter();
    }

    public void showQrCode(String qrCode) {
        if (hasCashierAmount()) {
            // For example, a code containing "cashier/wpcode" has that part replaced by "dynamic".
            // It then gets "_" plus the unpadded URL-safe Base64 of a JSON map holding amt, title
            // and templateType 1. A code without that substring keeps its path but still gets the
            // suffix.
            qrCode = qrCode.replace("cashier/wpcode", "dynamic");
            HashMap<String, Object> param = new HashMap<>();
            param.put("amt", device.getCashierAmount());
            param.put("title", device.getCashierTitle());
            param.put("templateType", 1);
            String json = GsonUtils.toJsonOrThrow(param);
            String encodedParam = Base64.encodeBase64URLSafeString(json.getBytes());
            qrCode += "_" + encodedParam;
        }

        AppLogger.log("qr code : " + qrCode);

        // qrCode is reassigned above, so this final copy is what the anonymous subscriber
        // captures.
        final String content = qrCode;
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_litle_logo);
                // Encodes a 140 dp code with the small logo bitmap as its overlay. Decoding and
                // encoding run on an io thread, the result is delivered on the main thread, and
                // bindToLifecycle ties the subscription to the activity's lifecycle. An error
                // leaves the image as it was.
                Bitmap result = QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(activity, 140), Color.BLACK, logo);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe((logo) -> {
                    qrImage.setImageBitmap(logo);
                }, error -> {
                });
    }

    @Override
    public void bindUI(View rootView) {
        contentLayout = (RelativeLayout) findViewById(R.id.fl_content);
        codeText = (TextView) findViewById(R.id.tv_code);
        titleText = (TextView) findViewById(R.id.tv_pos_title);
        merchantNameText = (TextView) findViewById(R.id.tv_mer_name);
        qrImage = (ImageView) findViewById(R.id.iv_code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        device = getIntent().getParcelableExtra("BUNDLE_KEY1");
        // The return is needed because finish() does not stop the rest of initViews from running.
        if (device == null) {
            ToastHelper.showShort("sn为空，不能生成付款码");
            finish();
            return;
        }
        codeText.setText(device.getSn());
        merchantNameText.setText(device.getDevice_name());
        // The title is set only when a non-empty cashier title and a positive amount both exist;
        // otherwise the view keeps its layout text.
        if (!TextUtils.isEmpty(device.getCashierTitle())) {
            if (hasCashierAmount()) {
                titleText.setText(device.getCashierTitle());
            }
        }

        actionBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = captureContent();
                File dir = CacheFileHelper.getCacheDirectory(activity);
                // Each save uses a new file named by milliseconds in the cache directory, so
                // repeated saves add separate gallery entries.
                File bitmapFile = new File(dir, System.currentTimeMillis() + ".jpg");
                FileUtils.createOrExistsFile(bitmapFile);
                if (saveBitmap(bitmap, bitmapFile)) {
                    ToastHelper.showShort("保存成功");
                } else {
                    ToastHelper.showShort("保存失败,请重试");
                }
            }
        });

        // The presenter receives a fresh timestamped file in the cache directory along with the
        // serial.
        File destHeadImage = new File(CacheFileHelper.getCacheDirectory(this), "img_" + System.currentTimeMillis());
        getPresenter().loadQrCode(device.getSn(), destHeadImage);
    }
}
