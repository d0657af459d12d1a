/*
 * Wraps JCA primitives. Base64 key strings become RSA key objects, which then feed RSA encryption,
 * decryption, SHA1withRSA signing and verification. The AES helpers turn a UTF-8 key string into a
 * key for ECB mode with PKCS5 padding. Every method catches its own failures, prints them and
 * returns null (or false when verifying), so callers must check results. The static block
 * registers BouncyCastle once when the class loads, before any signing call asks for the "BC"
 * provider.
 */
package com.melvoria.housekeeper.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoUtils {
    static {
        // 注册BouncyCastle提供者，签名时使用"BC"
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Decodes a Base64 PKCS#8 private key. A bad algorithm or key spec prints the error and
     * returns null, while a null argument throws NullPointerException before the try.
     */
    public static PrivateKey parsePrivateKey(String privateKeyStr) {
        // 解码私钥字符串
        byte[] decoded = Base64.decodeBase64(privateKeyStr.getBytes());
        PrivateKey RSAPrivateKey = null;
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(decoded);
        try {
            RSAPrivateKey = KeyFactory.getInstance("RSA").generatePrivate(pkcs8KeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return RSAPrivateKey;
    }

    // 转换成密钥
    public static PublicKey parsePublicKey(String publicKeyStr) {
        // 解码公钥字符串
        byte[] decoded = Base64.decodeBase64(publicKeyStr.getBytes());
        PublicKey RSAPublicKey = null;
        // Public keys are decoded as X.509 SubjectPublicKeyInfo bytes, unlike the PKCS#8 private
        // format. Any failure leaves the returned key null.
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(decoded);
        try {
            RSAPublicKey = KeyFactory.getInstance("RSA").generatePublic(pkcs8KeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return RSAPublicKey;
    }

    /**
     * Decrypts raw AES ciphertext (not Base64) and decodes the plaintext as UTF-8. Any failure,
     * such as a key of the wrong length at init or bad padding at doFinal, is printed and yields
     * null.
     */
    public static String decryptAesToString(byte[] ciphertext, String keyStr) {
        try {
            SecretKeySpec key = makeAesKey(keyStr);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTxtBytes = cipher.doFinal(ciphertext);
            String plaintext = new String(plainTxtBytes, "utf-8");
            return plaintext;
        } catch (Exception e) {
            System.out.println("Error while decrypting: " + e.toString());
        }
        return null;
    }

    /**
     * Same decryption as decryptAesToString, but it returns the plaintext bytes, so binary
     * payloads are not passed through a charset.
     */
    public static byte[] decryptAes(byte[] ciphertext, String keyStr) {
        try {
            SecretKeySpec key = makeAesKey(keyStr);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            System.out.println("Error while decrypting: " + e.toString());
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes of the text and returns the ciphertext as a Base64 string. A key
     * string of 16 ASCII characters selects AES-128; 24 or 32 bytes select AES-192 or AES-256.
     */
    public static String encryptAesToString(String plaintext, String keyStr) {
        try {
            SecretKeySpec key = makeAesKey(keyStr);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] cipherTxtBytes = cipher.doFinal(plaintext.getBytes("UTF-8"));
            return new String(Base64.encodeBase64(cipherTxtBytes));
        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());
        }
        return null;
    }

    public static byte[] encryptAes(byte[] plaintext, String keyStr) {
        try {
            SecretKeySpec key = makeAesKey(keyStr);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] cipherTxtBytes = cipher.doFinal(plaintext);
            // Returns the Base64 encoding of the ciphertext, not raw bytes, so the result must be
            // Base64-decoded before it is passed to decryptAes.
            return Base64.encodeBase64(cipherTxtBytes);
        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());
        }
        return null;
    }

    /**
     * Uses the key string's UTF-8 bytes directly as key material, with no hashing. The byte count
     * must be a valid AES size, counting each Chinese character as three bytes; otherwise
     * cipher.init in the caller throws and the caller returns null.
     */
    private static SecretKeySpec makeAesKey(String keyStr) {
        try {
            byte[] key = keyStr.getBytes("UTF-8");
            return new SecretKeySpec(key, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset and returns the encoded
     * ASCII bytes.
     */
    public static byte[] encodeToBytes(String org) {
        return new Base64().encode(org.getBytes());
    }

    /**
     * Checks a SHA1withRSA signature over the UTF-8 bytes of data, using the BouncyCastle provider
     * registered in the static block. Null data, an invalid key or a rejected signature all give
     * false rather than an exception.
     */
    public static boolean verifySignature(String data, byte[] signature, PublicKey publicKey) {
        if (data == null) {
            return false;
        }
        try {
            Signature signature1 = Signature.getInstance("SHA1withRSA", "BC");
            signature1.initVerify(publicKey);
            signature1.update(data.getBytes("UTF-8"));
            return signature1.verify(signature);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | SignatureException | UnsupportedEncodingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Decrypts with the "RSA" transformation and builds the string in the platform default
     * charset. Any failure prints and returns null.
     */
    public static String decryptRsa(byte[] data, PrivateKey RSAPrivateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, RSAPrivateKey);
            byte[] ciphertextByte = cipher.doFinal(data);
            String original = new String(ciphertextByte);
            return original;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes in a single RSA block, so the text must fit within the key's block
     * size after padding. Longer input fails inside doFinal and the method returns null.
     */
    public static byte[] encryptRsa(String plotText, PublicKey rsaPublicKey) {
        //加密
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            byte[] encryptByte = cipher.doFinal(plotText.getBytes("UTF-8"));
            return encryptByte;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces a SHA1withRSA signature over the UTF-8 bytes through the "BC" provider, which
     * verifySignature checks with the matching public key. Returns null on any failure.
     */
    public static byte[] sign(String plotText, PrivateKey rsaPrivateKey) {

        //利用私钥签名
        Signature signature;
        try {
            signature = Signature.getInstance("SHA1withRSA", "BC");
            signature.initSign(rsaPrivateKey);
            signature.update(plotText.getBytes("UTF-8"));
            byte[] signatureByte = signature.sign();
            return signatureByte;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | SignatureException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
