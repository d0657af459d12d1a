/*
 * Collects the text of an image code and then hands it to a second popup. The constructor finds
 * the views, shows a first image from CodeImageUtils and binds the clicks. Tapping the image asks
 * the RefreshListener for a new image, which the host can show with setCodeBitmap. Confirming
 * checks the trimmed input, closes this popup and opens a NumCodeDialog that carries the code and
 * the token.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.CodeImageUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup asking for the text shown in a code image. A non-empty entry starts a NumCodeDialog, which
 * is kept so startCodeTimer can reach it.
 */
public class BitmapCodeDialog extends BasePopupWindow {

    private EditText codeInput;
    private Button confirmButton;
    private ImageView codeImage;

    /**
     * Replaced on each confirmed entry, so it refers to the most recent NumCodeDialog, or is null
     * before the first one.
     */
    NumCodeDialog codeDialog;

    private String token;
    public BitmapCodeDialog(Context activity) {
        super(activity);
        codeInput = findViewById(R.id.et_input_code);
        confirmButton=findViewById(R.id.btn_code_ok);
        codeImage=findViewById(R.id.iv_code_img);
        codeImage.setImageBitmap(CodeImageUtils.getInstance().createBitmap());
        bindListeners();
    }
    /**
     * Without a listener, tapping the code image does nothing.
     */
    private RefreshListener listener;
    private void bindListeners() {
        findViewById(R.id.iv_code_close).setOnClickListener(v -> {
            dismiss();

        });
        confirmButton.setOnClickListener(v->{
            String code=codeInput.getText().toString().trim();
            // Input made only of whitespace trims to empty, so it is refused here with a toast and
            // the popup stays open.
            if(TextUtils.isEmpty(code)){
                Toast.makeText(getContext(),"验证码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            codeDialog=new NumCodeDialog(getContext());
            codeDialog.setPopupGravity(Gravity.CENTER);
            // The entered code goes in through setBankId and the token through setMoney. The token
            // stays null unless setToken was called before confirming.
            codeDialog.setBankId(code);
            codeDialog.setMoney(token);
            codeDialog.showPopupWindow();
        });
        codeImage.setOnClickListener(v->{
            if(listener!=null){
                listener.onRefresh();
            }
        });

    }

    public void setCodeBitmap(Bitmap bitmap){
        codeImage.setImageBitmap(bitmap);
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_bitmap_code_dialog);
    }
    /**
     * The popup fades out on dismiss, while onCreateShowAnimation scales it in.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(true);
    }


    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation(true);
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }
    public interface RefreshListener{
        void onRefresh();
    }
    /**
     * codeDialog exists only after a confirmed entry, so before that this does nothing. Starts its
     * resend countdown once the SMS code is sent (the dialog stays open for the code).
     */
    public void startCodeTimer(){
        if(codeDialog!=null){
            codeDialog.startTimer();
        }
    }
}
