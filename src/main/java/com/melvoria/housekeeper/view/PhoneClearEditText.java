/*
 * A ClearEditText for phone numbers. It keeps the parent's clear behaviour and adds a getter that
 * strips whitespace.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A clearable phone-number field; getPhoneText gives the number without spaces.
 */
public class PhoneClearEditText extends ClearEditText {

    public PhoneClearEditText(Context context) {
        super(context);
    }

    public PhoneClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPhoneText() {
        // The \s pattern removes tabs and line breaks as well as spaces. PhoneEditText removes
        // spaces only. Null text gives "".
        return getText() == null ? "" : getText().toString().replaceAll("\\s", "");
    }
}
