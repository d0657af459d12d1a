// Stand-in for kongzue DialogV3 (not served): text style settings for dialog buttons.
package com.kongzue.dialog.util;

/**
 * Holds a font colour. Until setFontColor is called, no colour is set and the dialog's own
 * colour is kept.
 */
public class TextInfo {
    private int fontColor;
    private boolean fontColorSet;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        this.fontColorSet = true;
        return this;
    }

    public int getFontColor() {
        return fontColor;
    }

    public boolean hasFontColor() {
        return fontColorSet;
    }
}
