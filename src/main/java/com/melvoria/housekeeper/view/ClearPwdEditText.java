package com.melvoria.housekeeper.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.passguard.PassGuardEdit;

/**
 * A password field on the PassGuard keyboard (setEccKey, initPassGuardKeyBoard, getLength ...), as
 * the password screens set it up.
 */
public class ClearPwdEditText extends PassGuardEdit {

    public ClearPwdEditText(Context context) {
        super(context);
    }

    public ClearPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
