/*
 * Turns a password string into stored text and back, choosing the scheme by the running SDK level.
 * Above 27 it uses DES keyed from PASSWORD_ENC_SECRET and writes Base64 text. At 27 or below it
 * uses AES, with a key rebuilt from a seeded SecureRandom, and writes uppercase hex. Encryption
 * and decryption must run on the same side of that level, because neither path reads the other's
 * format. The password methods catch every failure and return an empty string rather than
 * throwing.
 */
package com.sylarex.smartPartner.utils;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private final static String HEX = "0123456789ABCDEF";
    private final static String PASSWORD_ENC_SECRET = "";

    /**
     * The AES key is not random per call: seeding before the first output must give the same 32
     * bytes from the 256-bit generator each time, which is what lets decryptOld rebuild the key
     * encryptOld used. The provider is chosen by SDK level: the CryptoProvider class above 23, the
     * provider registered as Crypto from 17 to 23, and the platform default below that.
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        if (Build.VERSION.SDK_INT > 23) {
            sr = SecureRandom.getInstance("", new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance("", "Crypto");
        } else {
            sr = SecureRandom.getInstance("");
        }
        sr.setSeed(seed);
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    /**
     * Registers a provider named Crypto that maps SecureRandom.SHA1PRNG to an implementation class
     * given by name, so getRawKey can pass an explicit provider object.
     */
    public static class CryptoProvider extends Provider {
        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * The key bytes must be a valid AES length (16, 24 or 32) or init throws. The plain "AES" name
     * takes the provider's default mode and padding, and decrypt uses the same name so the two
     * match.
     */
    public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Reads two hex digits per byte and drops a trailing odd digit; a non-hex pair throws
     * NumberFormatException. For example, "0AFF" gives 0x0A and 255, which byteValue turns into
     * -1.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Shifting a negative byte sign-extends, so the mask is needed. For -1, both nibbles come
        // out as 15 and "FF" is appended.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static String encryptPassword(String pwd) {
        if (Build.VERSION.SDK_INT > 27) {
            return encryptNew(pwd);
        } else {
            return encryptOld(pwd);
        }
    }

    public static String decryptPassword(String pwd) {
        if (Build.VERSION.SDK_INT > 27) {
            return decryptNew(pwd);
        } else {
            return decryptOld(pwd);
        }
    }

    private static String encryptNew(String pwd){
        String desEncode = "";
        try {
            DESKeySpec desKey = new DESKeySpec(PASSWORD_ENC_SECRET.getBytes("UTF-8"));
            //创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            //现在，获取数据并加密
            //正式执行加密操作
            byte[]  bytes = cipher.doFinal(pwd.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks, including a trailing one. decryptNew decodes
            // with flag 0, the same default, which accepts them.
            desEncode = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
        return desEncode;
    }

    private static String decryptNew(String pwd){
        String desEncode = "";
        try {
            DESKeySpec desKey = new DESKeySpec(PASSWORD_ENC_SECRET.getBytes(StandardCharsets.UTF_8));
            //创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            byte[] bytes = Base64.decode(pwd, 0);
            //Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            //正式执行解密操作
            desEncode = new String(cipher.doFinal(bytes));
        } catch (Exception e) {
            return "";
        }
        return desEncode;
    }

    private static String encryptOld(String pwd) {
        String pwdResult = null;
        Log.e(" AesUtils"," getRawKey0");
        try {
            // pwd.getBytes() uses the platform charset, and decryptOld rebuilds the String with it
            // as well, so both sides must agree on it.
            byte[] skey = getRawKey(PASSWORD_ENC_SECRET.getBytes());
                byte[] result = encrypt(skey, pwd.getBytes());
                pwdResult = toHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            pwdResult = "";
        }
        return pwdResult;
    }

    private static String decryptOld(String pwd) {
        String pwdResult = null;
        try {
            byte[] skey = getRawKey(PASSWORD_ENC_SECRET.getBytes());
                byte[] enc = toByte(pwd);
                byte[] result = decrypt(skey, enc);
                pwdResult = new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            pwdResult = "";
        }
        return pwdResult;
    }
}
