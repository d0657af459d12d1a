package com.melvoria.housekeeper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field a bank card number is typed into.
 */
public class CardEditText extends AppCompatEditText {

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The card number typed, without the spaces that group its digits. */
    public String getBankCardText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
