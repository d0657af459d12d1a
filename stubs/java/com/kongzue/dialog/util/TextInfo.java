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

    private int gravity = -1;

    /** The text's gravity (android.view.Gravity); -1 until set, keeping the dialog's own. */
    public TextInfo setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public int getFontColor() {
        return fontColor;
    }

    public boolean hasFontColor() {
        return fontColorSet;
    }
}
