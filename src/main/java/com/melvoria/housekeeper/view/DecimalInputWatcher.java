/*
 * Corrects the text of an amount field after every edit. filterInput fixes at most one thing per
 * pass: it adds a 0 before a leading dot, drops a superfluous leading 0, or deletes one digit past
 * the integer or decimal limit. Changing the Editable inside afterTextChanged calls the watcher
 * again, so passes repeat until the text is stable. A limit of -1 means unlimited.
 */
package com.melvoria.housekeeper.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额小数输入控制
 *
 */
public class DecimalInputWatcher implements TextWatcher {

    private int maxIntegerDigits;
    private int maxDecimalDigits;

    public DecimalInputWatcher(int maxIntegerDigits, int maxDecimalDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void filterInput(Editable s) {
        String content = s.toString();
        int dotPos = content.indexOf(".");
        if (dotPos == 0) {//起始是小数点，自动补零
            s.insert(0, "0");
        } else if (content.equals("00")) {//两个000000..
            s.delete(1, 2);
        } else if (content.startsWith("0")
                && content.length() > 1
                && ((dotPos == -1) || (dotPos > 1))) { //0开头且后面不是小数点，去掉开头的0
            // "05" and "012.3" lose their first 0 here, while "0.5" is kept because its dot is at
            // index 1.
            s.delete(0, 1);
        } else {
            if (dotPos < 0 && maxIntegerDigits == -1) {//目前输入的都是数字
                return;
            } else {//存在小数点或整数位有限制
                if (dotPos < 0) { //不存在小数点，同时整数位有限制时
                    int len = content.length();
                    if (len > maxIntegerDigits) {
                        // With maxIntegerDigits 3, "1234" has index 3 deleted and becomes "123".
                        // The digit removed is the one at the limit position, which is not
                        // necessarily the one just typed.
                        s.delete(maxIntegerDigits, maxIntegerDigits + 1);
                    }
                } else {    //存在小数点，计算小数点后位数
                    int len = content.length() - dotPos - 1;
                    if (len > maxDecimalDigits && maxDecimalDigits != -1) {
                        // With maxDecimalDigits 2, "1.234" has dotPos 1 and 3 decimals, so index 4
                        // is removed, giving "1.23".
                        s.delete(dotPos + maxDecimalDigits + 1, dotPos
                                + maxDecimalDigits + 2);
                    }
                }

            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        filterInput(s);
    }

    public void setMaxDecimalDigits(int maxDecimalDigits) {
        this.maxDecimalDigits = maxDecimalDigits;
    }

    public void setMaxIntegerDigits(int maxIntegerDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
    }

}
