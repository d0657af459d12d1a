/*
 * Keeps a button enabled only while every bound input holds non-blank text that meets an optional
 * minimum length stored in the field's tag. bindButtonState attaches a watcher to each field, and
 * every edit in any of them re-checks all fields through updateButtonState. The button's state is
 * not computed at bind time, so it keeps its current value until the first edit.
 */
package com.melvoria.housekeeper.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class ButtonStateBinder {

    /**
     * 根据输入框的输入状态动态更新按钮的可用性
     *
     * @param button 需要控制状态的按钮
     * @param editTexts 多个输入框
     */
    private static void updateButtonState(Button button, EditText... editTexts) {
        boolean canClick = true;
        for (EditText editText : editTexts) {
            // 检查是否为空
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                canClick = false;
                break;
            }
            // 如果设置了最小长度，检查长度
            Object minLengthObj = editText.getTag();
            // The tag must be an Integer or the cast throws. The length check uses untrimmed text,
            // so with tag 6 "abc   " (six characters) passes while "abc" fails.
            if (minLengthObj != null && editText.getText().length() < (int) minLengthObj) {
                canClick = false;
                break;
            }
        }
        button.setEnabled(canClick);
    }

    /**
     * 为多个输入框绑定文本变化监听，实现动态更新按钮状态
     *
     * @param button 需要控制状态的按钮
     * @param editTexts 多个输入框
     */
    public static void bindButtonState(Button button, EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // 不需要实现
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 输入时更新按钮状态
                    updateButtonState(button, editTexts);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 不需要实现
                }
            });
        }
    }
}
