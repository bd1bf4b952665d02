/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding, which rounds up to whole 16-byte blocks:
 * 20 bytes give 32, and 16 bytes also give 32.
 */
package com.baidu.xsecurity.m;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    /**
     * AES 加密；密钥为空或长度不对时抛出异常
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
