/*
 * Makes a request nonce from a random UUID.
 */
package util;

import java.util.UUID;

/**
 * A fresh random request nonce, 32 hex digits.
 */
public class NonceGenerator {

    public static String generate() {
        // A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
