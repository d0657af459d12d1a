/*
 * Masks account numbers and names for display by keeping only their ends: a number keeps four
 * characters at each side, and a name drops its first character.
 */
package com.melvoria.housekeeper.utils;

/**
 * Account numbers and names as shown to the user, with their middle hidden.
 */
public class AesUtil {

    /**
     * The first four and the last four digits with "****" between them, e.g.
     * "6214830012345678" shows as "6214 **** **** 5678"; eight digits or fewer are shown whole,
     * null as "".
     */
    public static String formatAccountNo(String accountNo) {
        if (accountNo == null) {
            return "";
        }
        // Eight is the cut-off because the kept four and four would then cover the whole number;
        // nine characters, "123456789", hide only the 5: "1234 **** **** 6789".
        if (accountNo.length() <= 8) {
            return accountNo;
        }
        return accountNo.substring(0, 4) + " **** **** " + accountNo.substring(accountNo.length() - 4);
    }

    /**
     * The name with its first character hidden, e.g. "林晓" shows as "*晓"; one character or none
     * is shown whole, null as "".
     */
    public static String formatAccountName(String accountName) {
        if (accountName == null) {
            return "";
        }
        if (accountName.length() <= 1) {
            return accountName;
        }
        return "*" + accountName.substring(1);
    }
}
