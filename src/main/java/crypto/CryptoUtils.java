/*
 * Thin AES wrappers. encrypt hands the plaintext and key to the app's helper, which returns text.
 * decrypt first turns the Base64 text back into bytes and then asks the helper for the plaintext.
 */
package crypto;

import org.apache.commons.codec.binary.Base64;

/**
 * String-in, string-out AES for values the app keeps or sends (the stored user name, account
 * numbers): encrypt gives Base64 text, decrypt takes it back. Both use the AES helpers of
 * com.melvoria.housekeeper.utils.CryptoUtils with the key's UTF-8 bytes; null when the text or the
 * key doesn't fit.
 */
public class CryptoUtils {

    public static String encrypt(String plaintext, String key) {
        return com.melvoria.housekeeper.utils.CryptoUtils.encryptAesToString(plaintext, key);
    }

    public static String decrypt(String ciphertext, String key) {
        // Commons Codec decodes the Base64 before the helper sees it, so decrypt takes exactly the
        // text form that encrypt produces.
        return com.melvoria.housekeeper.utils.CryptoUtils.decryptAesToString(Base64.decodeBase64(ciphertext), key);
    }
}
