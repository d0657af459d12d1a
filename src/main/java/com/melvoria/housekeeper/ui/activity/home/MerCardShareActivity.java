/*
 * Shows a card's brand name and a share QR code, and lets the user save the content area as a
 * JPEG. initViews reads the card_id and brandName extras, sets the name and asks the presenter for
 * the QR code. The presenter returns an image URL through showQrCode. Saving can be triggered
 * directly by the confirm button, or by a long press on the content area followed by a
 * confirmation dialog; both paths end in saveImage.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taldalix.xdroidmvp.mvp.XActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.presenter.MerCardSharePresenter;
import com.melvoria.housekeeper.utils.ImageLoader2;
import com.melvoria.housekeeper.utils.ViewHelper;

public class MerCardShareActivity extends XActivity<MerCardSharePresenter> {

    private ImageView qrCodeView;
    private ImageView cardImageView;
    private View backView;
    private View confirmView;
    private RelativeLayout contentLayout;
    private TextView boardNameView;

    @Override
    public void bindUI(View view) {
        cardImageView = (ImageView) findViewById(R.id.iv);
        qrCodeView = (ImageView) findViewById(R.id.iv_code);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        boardNameView = (TextView) findViewById(R.id.tv_board_name);
        confirmView = findViewById(R.id.tv_confirm);
        backView = findViewById(R.id.ivBack);
        confirmView.setOnClickListener((v)-> handleClick(v));
        backView.setOnClickListener((v)-> handleClick(v));
    }

    private void handleClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.tv_confirm:
                saveImage();
                break;
            default:
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This screen reads the key "card_id", which differs from the "cardId" key used by the
        // recharge screen.
        String card_id = getIntent().getStringExtra("card_id");
        String brandName = getIntent().getStringExtra("brandName");
        boardNameView.setText(brandName);
        getPresenter().createShareQrcode(card_id);
        // The long-press listener sits on the whole content layout, so a long press anywhere
        // inside it offers the save dialog.
        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessageDialog.show(activity, "保存图片", "是否保存图片？", "确定", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                saveImage();
                                return false;
                            }
                        }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        baseDialog.doDismiss();
                        return false;
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Renders contentLayout as it currently looks, so a QR code that has not finished loading will
     * be missing from the saved image.
     */
    public void saveImage() {
        ViewHelper.saveViewAsJpg(activity,contentLayout);
    }

    public void showQrCode(String url){
        ImageLoader2.loadImage(activity,url,qrCodeView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_share;
    }

    @Override
    public MerCardSharePresenter createPresenter() {
        return new MerCardSharePresenter();
    }
}
