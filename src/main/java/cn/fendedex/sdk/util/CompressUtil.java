/*
 * Gzip-compresses a string and passes the compressed bytes through CryptoUtils.encode to turn them
 * back into a string.
 */
package cn.fendedex.sdk.util;

import cn.fendedex.sdk.crypto.CryptoUtils;
import cn.fendedex.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * CompressUtil <br/>
 * GZIP字符串压缩工具类
 * 
 */
public final class CompressUtil {
    /**
                         * GZIP压缩字符串
     * 
     * @param str 要压缩的字符串内容
     * @return String 压缩并编码后的字符串，若压缩失败，则返回null
     */
    public static String compress(String str) {
        // Input that StringUtils.isEmpty accepts is returned unchanged and not compressed.
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        String param = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // getBytes uses the device's default charset, so the compressed bytes depend on that
            // setting.
            gzip.write(str.getBytes());
            // Closing the gzip stream writes its trailer; reading the buffer before this would
            // give incomplete data.
            gzip.close();
            param = CryptoUtils.encode(out.toByteArray());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("ZipUtil", "compress", e.getMessage(), e);
        }
        // Null when an IOException occurred.
        return param;
    }

}
