/*
 * Signs requests by encrypting with AES in ECB mode with PKCS5 padding and Base64-encoding the
 * result on a single line. The key is a fixed 16-byte ASCII string. did is filled in by App at
 * startup, so it is null before then.
 */
package com.dormero.shici.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：AES/ECB/PKCS5Padding 加密后 Base64（不换行），密钥与服务器约定
 */
public class AESHelper {
    /**
     * Its 16 ASCII bytes make an AES-128 key, and the server must use the same key.
     */
    private static final String KEY = "ShiciSignKey2026";

    // 本机设备id，App 启动时设置
    public static String did;

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * Any failure is caught and logged, and the method returns "" instead of throwing, so callers
     * get an empty signature.
     */
    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
