/*
 * Thin Base64 facade: both encoders delegate to Base64Encoder, and both decoders use Android's
 * Base64 with DEFAULT flags.
 */
package cn.fendedex.sdk.crypto;

import android.util.Base64;

import cn.fendedex.sdk.util.Base64Encoder;

/**
 * Base64 编解码
 */
public final class CryptoUtils {

    public static String encode(byte[] data) {
        return Base64Encoder.encode(data);
    }

    public static String encodeToString(byte[] data) {
        return Base64Encoder.encode(data);
    }

    public static byte[] decodeBytes(byte[] data) throws CryptoException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    public static byte[] decodeToBytes(byte[] data) throws CryptoException {
        return decodeBytes(data);
    }
}
