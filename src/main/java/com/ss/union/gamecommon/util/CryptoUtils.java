package com.ss.union.gamecommon.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what the app id server sends: Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding
 * cipher text under the key below.
 */
public final class CryptoUtils {

    private static final byte[] KEY = "lg7Wq2Zp9Tx4Kd1M".getBytes(StandardCharsets.UTF_8);

    public static String decrypt(String data) throws GeneralSecurityException {
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }
}
