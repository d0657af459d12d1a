// Stand-in for kongzue DialogV3 (not served): the global dialog settings.
package com.kongzue.dialog.util;

/**
 * Global settings read by the dialogs when they are shown. The style is only recorded; the theme
 * picks the light or dark system dialog theme; the text infos colour MessageDialog's buttons;
 * cancelableTipDialog decides whether tip and wait dialogs close on back or an outside touch.
 */
public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_IOS
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    /** Colours the cancel button. */
    public static TextInfo buttonTextInfo;
    /** Colours the OK button. */
    public static TextInfo buttonPositiveTextInfo;
    public static boolean cancelableTipDialog = false;

    private DialogSettings() {
    }
}
