/*
 * Turns encoded text back into a plain string: the UTF-8 bytes go through CryptoUtils.decodeBytes
 * and then M1Codec.decode, and a non-zero decode status or any exception is logged and makes the
 * result null.
 */
package cn.fendedex.sdk.crypto;

import cn.fendedex.sdk.log.Logger;

public class Decryptor {
    public static final String TAG = Decryptor.class.getSimpleName();

    public static String decrypt(String content) {
        String ret = null;
        try {
            byte[] buf = CryptoUtils.decodeBytes(content.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            int i = M1Codec.decode(buf, sb);
            if (i != 0) {
                Logger.errorNoTrace(TAG, "decrypt", "数据解密失败, M1.decode返回" + i);
            } else {
                ret = sb.toString();
            }
        } catch (Exception e) {
            Logger.error(TAG, "decrypt", "数据解密出现异常", e);
        }
        return ret;
    }
}
