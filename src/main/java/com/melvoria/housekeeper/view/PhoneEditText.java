/*
 * An EditText for phone numbers, with a getter that drops the spaces used to group digits.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field a mobile number is typed into.
 */
public class PhoneEditText extends AppCompatEditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number typed, without the spaces that group its digits. */
    public String getPhoneText() {
        // Only plain spaces are removed: "12 34" becomes "1234", while a tab would stay. Null text
        // gives "".
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
