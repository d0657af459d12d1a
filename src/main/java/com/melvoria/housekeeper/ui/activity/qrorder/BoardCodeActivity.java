/*
 * Renders a QR code for a board, with a small logo in its centre, and shows it beside the board's
 * name. The user can save the whole preview area as a JPG. initViews reads the content and the
 * name from two intent extras and starts encoding on an IO thread. The finished bitmap is then set
 * on the image view on the main thread. initViews uses views that bindUI assigns, so bindUI has to
 * run first.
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
import com.melvoria.housekeeper.utils.ViewHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BoardCodeActivity extends XActivity {

    private RelativeLayout previewContainer;
    private ImageView codeImage;
    private TextView boardNameText;
    private View saveButton;

    /**
     * Captures the whole container view, so the board name label and anything else in the layout
     * go into the JPG with the QR bitmap.
     */
    private void saveBoardCode() {
        ViewHelper.saveViewAsJpg(this, previewContainer);
    }

    public void generateCode(String content) {
        // Encoding runs on an IO thread and the result is delivered on the main thread.
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_litle_logo);
                // The side length is 85dp converted to pixels for the screen density, so at
                // density 2.0 the code is about 170 px wide.
                Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(activity, 85), Color.BLACK, logoBitmap);
                // Emits a single bitmap, which the success lambda below receives.
                e.onNext(qrBitmap);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(bitmap -> {
                    // This touches a view, which is why the chain switches to the main thread
                    // before subscribing.
                    codeImage.setImageBitmap(bitmap);
                }, throwable -> {

                });
    }


    @Override
    public Object createPresenter() {
        // Returns no presenter, because this screen only works from its intent extras.
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        previewContainer = (RelativeLayout) findViewById(R.id.rl_content);
        codeImage  = (ImageView) findViewById(R.id.iv_code);
        boardNameText  = (TextView) findViewById(R.id.tv_board_name);

        saveButton = findViewById(R.id.btn_save);

        saveButton.setOnClickListener(v -> {
            saveBoardCode();
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The content string is what gets encoded, while the board name is only shown as a label.
        String content = getIntent().getStringExtra("BUNDLE_KEY1");
        String boardName = getIntent().getStringExtra("BUNDLE_KEY2");

        generateCode(content);
        // The label is set at once, while the QR bitmap may still be encoding in the background.
        boardNameText.setText("编号 " + boardName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_board_code;
    }
}
