/*
 * Keeps an EditText free of text that matches a regular expression by rewriting the whole content
 * after every edit, unless filtering has been switched off with setEnabled.
 */
package com.melvoria.housekeeper.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that strips every character matching a pattern (Chinese characters and spaces by default)
 * from the watched EditText.
 */
public class ChineseCharFilterWatcher implements TextWatcher {
    private boolean enabled = true;
    private String pattern;
    private String defaultPattern = "[\u4e00-\u9fa5 ]";
    private EditText editText;

    public ChineseCharFilterWatcher(EditText editText) {
        this.editText = editText;
        this.pattern = defaultPattern;
    }

    public ChineseCharFilterWatcher(EditText editText, String pattern) {
        this.editText = editText;
        this.pattern = pattern;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (enabled) {
            String input = s.toString();
            String filteredInput = removeMatches(pattern, input);
            // The watcher detaches itself before replacing the text, because replace would
            // otherwise call afterTextChanged again and recurse; it attaches itself again once the
            // edit is done.
            editText.removeTextChangedListener(this);
            // Trimming also removes leading and trailing whitespace that the pattern does not
            // match, such as newlines, so with the default pattern the text a 中b followed by a
            // newline becomes ab.
            s.replace(0, s.length(), filteredInput.trim());
            editText.addTextChangedListener(this);
        }
    }

    private String removeMatches(String pattern, String input) {
        return input.replaceAll(pattern, "");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
