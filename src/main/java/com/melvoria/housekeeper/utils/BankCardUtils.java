/*
 * Validates strings by shape with a regular expression and, for the two number forms, also by a
 * check digit computed over the other digits.
 */
package com.melvoria.housekeeper.utils;

/**
 * Checks of bank card numbers.
 */
public class BankCardUtils {

    /** A resident ID number: 18 characters (17 digits, then a digit or X) whose last is the check of the others. */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already proved the first 17 are digits, so subtracting '0' gives each
            // digit's value. sum % 11 is 0 to 10, an index into the 11-character string, and a
            // lowercase x passes through toUpperCase.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /** A card number: 12 to 19 digits whose last digit is the Luhn check digit of the others. */
    public static boolean isValidCardNo(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = cardNo.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    // Every second digit from the right is doubled, and a two-digit result is
                    // folded to one digit: 7 becomes 14, then 5.
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** An email address: a name, "@", and a domain with at least one dot. */
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
