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
 * is kept so dismissCodeDialog can reach it.
 */
public class BitmapCodeDialog extends BasePopupWindow {

    private EditText codeInput;
    private Button confirmButton;
    private ImageView codeImage;

    NumCodeDialog codeDialog;

    private String token;
    public BitmapCodeDialog(Context activity) {
        super(activity);
        codeInput = D(R.id.et_input_code);
        confirmButton=D(R.id.btn_code_ok);
        codeImage=D(R.id.iv_code_img);
        // Only this first image comes from CodeImageUtils. Later images arrive only through
        // setCodeBitmap, because tapping the image just notifies the listener.
        codeImage.setImageBitmap(CodeImageUtils.getInstance().createBitmap());
        bindListeners();
    }
    private RefreshListener listener;
    private void bindListeners() {
        D(R.id.iv_code_close).setOnClickListener(v -> {
            z();

        });
        confirmButton.setOnClickListener(v->{
            // Input is trimmed, so an entry of only spaces counts as empty and the dialog stays as
            // it is.
            String code=codeInput.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                Toast.makeText(getContext(),"验证码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            z();
            codeDialog=new NumCodeDialog(getContext());
            codeDialog.m1(Gravity.CENTER);
            codeDialog.setBankId(code);
            // token is passed on unchanged and is null unless setToken ran first.
            codeDialog.setMoney(token);
            codeDialog.u1();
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
    public View a() {
        return w(R.layout.layout_bitmap_code_dialog);
    }
    @Override
    protected Animation G() {
        return H(true);
    }


    @Override
    protected Animation s0() {
        return J(true);
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }
    public interface RefreshListener{
        void onRefresh();
    }
    /**
     * codeDialog exists only after a confirmed entry, so before that this does nothing.
     */
    public void dismissCodeDialog(){
        if(codeDialog!=null){
            codeDialog.dismissDialog();
        }
    }
}
