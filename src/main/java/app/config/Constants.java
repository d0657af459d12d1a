package app.config;

/** Input rules of the app's forms. */
public class Constants {
    /**
     * What a typed title may not hold, removed as it is typed: anything but letters, digits and
     * Chinese characters (the characters AppConstants.REGEX_SHOP_NAME allows).
     */
    public static final String INPUT_RULE = "[^a-zA-Z0-9\u4e00-\u9fa5]";

    /** A name typed in a form (a member card's name or level): Chinese characters, letters and digits only. */
    public static final String NAME_PATTERN = AppConstants.REGEX_SHOP_NAME;
}
