/*
 * Asks for a password in a grid input while showing an amount passed to the constructor. Shortly
 * after construction it forces focus onto the grid through reflection. Once every cell is filled,
 * it reports the password to the PasswordListener. The close image only dismisses; the
 * forgot-password text dismisses and opens ModifyGosoPwdActivity in a new task.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.ui.activity.usercenter.ModifyGosoPwdActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.melvoria.housekeeper.view.gridpasswordview.GridPasswordView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import razerdp.basepopup.BasePopupWindow;

public class PasswordDialog extends BasePopupWindow {
    private PasswordListener passwordListener;
    /**
     * Defaults to false, so the popup stays open after a full entry until the caller or the user
     * closes it.
     */
    boolean dismissOnChange=false;
    public PasswordDialog(Context activity, String money) {
        super(activity);
        GridPasswordView pswView=findViewById(R.id.pswView);
        ((TextView)findViewById(R.id.tv_money_num)).setText(money);
        // Posted with a 100 ms delay, so the focus call runs after the constructor has returned
        // rather than during it.
        pswView.postDelayed(() -> {
            try {
                forceInputViewFocus(pswView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        },100);
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String str) {
                // With dismissOnChange set, dismiss() runs before the listener receives the password.
                if(dismissOnChange){
                    dismiss();
                }
                if(passwordListener!=null){
                    passwordListener.onPasswordEntered(str);
                }
            }
        });
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_code_close).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_forget_pwd).setOnClickListener(view -> {
            dismiss();
            ActivityNavigator.startActivityInNewTask(getContext(),ModifyGosoPwdActivity.class);
        });
    }
    public static void forceInputViewFocus(final Object object) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, InvocationTargetException, IllegalAccessException {
        // getDeclaredMethod searches only the object's own runtime class. A subclass of
        // GridPasswordView that does not redeclare forceInputViewGetFocus therefore throws
        // NoSuchMethodException.
        Method method = object.getClass().getDeclaredMethod("forceInputViewGetFocus");
        // setAccessible lets invoke call the method even when it is not public.
        method.setAccessible(true);
        method.invoke(object);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_refund_dialog);
    }
    public void setDismissOnChange(boolean dismissOnChange) {
        this.dismissOnChange = dismissOnChange;
    }
    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }
}
