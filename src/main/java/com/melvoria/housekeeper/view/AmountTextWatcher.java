/*
 * A text watcher that holds a numeric min and max bound and passes the edited text to a private
 * format step after each edit. Either bound can be replaced later through its setter.
 */
package com.melvoria.housekeeper.view;

import android.text.Editable;
import android.text.TextWatcher;

public class AmountTextWatcher implements TextWatcher {

    private double min, max;

    public AmountTextWatcher(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher runs this only after the edit is committed to the Editable, so format sees
        // the final text.
        format(s);
    }

    private void format(Editable editable) {

    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
