/*
 * Encodes and decodes M1 frames. Each frame has a 16-byte header that starts with three fixed
 * marker bytes and carries four per-message key bytes at offsets 12 to 15, followed by the payload
 * XOR-ed byte by byte with a key stream, then two check bytes. The key stream is eight ints that
 * are advanced every eight bytes by adding KEY_TABLE's second half and an eight-byte variable key,
 * which is derived from the four header bytes. encode and decode use the same arithmetic, so
 * decode can rebuild encode's stream from the header alone; hasHeader only checks the marker
 * bytes.
 */
package cn.fendedex.sdk.crypto;

import java.util.Random;

public final class M1Codec {
    // 密钥表（16项，占位值）
    private static final int[] KEY_TABLE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * 对给定的字符串进行M1解码
     *
     * @param sourceData 需要解码的字符串
     * @param outputData 用于存储解码之后的有效数据的StringBuffer对象
     * @return 成功解码则返回0, 否则返回非0
     */
    public static final int decode(byte[] sourceData, StringBuffer outputData) {
        // Returns -1 for null input, -2 for input that is too short or lacks the marker, and -3
        // for a failed check; the input is copied first, so sourceData is never changed.
        if (null == sourceData) {
            return -1;
        }
        int dataLength = sourceData.length;
        byte[] localSourceData = new byte[dataLength];
        System.arraycopy(sourceData, 0, localSourceData, 0, dataLength);

        // 数据长度至少18字节
        if (dataLength < 18 || localSourceData[0] != 'j' || localSourceData[1] != 'h' || localSourceData[2] != 'w') {
            // Eighteen bytes is the smallest valid frame: 16 header bytes plus 2 check bytes
            // around an empty payload.
            return -2;
        }

        // 检查通过，可以解码数据
        int offset = 16;        // 数据起始偏移量
        // Example: in a 20-byte frame the payload is bytes 16 and 17, and endOffset 18 leaves
        // bytes 18 and 19 for the check.
        int endOffset = dataLength - 2; // 数据结束偏移量

        int[] keyTableA = new int[8];
        int[] keyTableB = new int[8];
        System.arraycopy(KEY_TABLE, 0, keyTableA, 0, 8);
        System.arraycopy(KEY_TABLE, 8, keyTableB, 0, 8);
        byte[] varKeyTable = new byte[8];
        // The four key bytes sit just before the payload; the other four are derived from them
        // with the same fixed additions encode uses, so both sides get the same eight.
        varKeyTable[0] = localSourceData[offset - 4];
        varKeyTable[1] = localSourceData[offset - 3];
        varKeyTable[2] = localSourceData[offset - 2];
        varKeyTable[3] = localSourceData[offset - 1];
        varKeyTable[4] = (byte) ((varKeyTable[0] + 87) % 256);
        varKeyTable[5] = (byte) ((varKeyTable[1] + 29) % 256);
        varKeyTable[6] = (byte) ((varKeyTable[2] + 171) % 256);
        varKeyTable[7] = (byte) ((varKeyTable[3] + 148) % 256);
        int xorValue = 0;
        int tokenIndex = 0;
        for (; offset < endOffset; offset++, tokenIndex++) {
            // At tokenIndex 0, 8, 16 and so on, each running key int advances by its KEY_TABLE
            // partner plus the matching variable key byte, so each block of eight payload bytes
            // uses a new key.
            if (tokenIndex % 8 == 0) {
                // Token有进位
                keyTableA[0] = (keyTableA[0] + keyTableB[0] + varKeyTable[0]) % 256;
                keyTableA[1] = (keyTableA[1] + keyTableB[1] + varKeyTable[1]) % 256;
                keyTableA[2] = (keyTableA[2] + keyTableB[2] + varKeyTable[2]) % 256;
                keyTableA[3] = (keyTableA[3] + keyTableB[3] + varKeyTable[3]) % 256;
                keyTableA[4] = (keyTableA[4] + keyTableB[4] + varKeyTable[4]) % 256;
                keyTableA[5] = (keyTableA[5] + keyTableB[5] + varKeyTable[5]) % 256;
                keyTableA[6] = (keyTableA[6] + keyTableB[6] + varKeyTable[6]) % 256;
                keyTableA[7] = (keyTableA[7] + keyTableB[7] + varKeyTable[7]) % 256;
            }
            // xorValue collects each decoded byte, matching encode's XOR over the plain bytes;
            // only its low eight bits matter, because the check below masks with 0xFF.
            xorValue ^= (localSourceData[offset] ^ keyTableA[tokenIndex % 8]);
            localSourceData[offset] = (byte) (localSourceData[offset] ^ keyTableA[tokenIndex % 8]);
        }

        // 校验数据，有效则输出，否则返回解码失败
        if (localSourceData[offset] == (byte) ((keyTableA[0] ^ xorValue) & 0xFF)
                && localSourceData[offset + 1] == (byte) ((keyTableA[1] ^ xorValue) & 0xFF)) {
            outputData.setLength(0);
            // Only the decoded payload, from byte 16 up to dataLength minus 2, is turned into a
            // string with the platform default charset, and it replaces any earlier contents of
            // outputData.
            outputData.append(new String(localSourceData, 16, dataLength - 18));
            return 0;
        }
        return -3;
    }

    /**
     * 对给定的数据进行M1编码
     *
     * @param sourceData 需要编码的数据
     * @return 编码之后的数据
     */
    public static final byte[] encode(byte[] sourceData) {
        int[] keyTableA = new int[8];
        int[] keyTableB = new int[8];
        System.arraycopy(KEY_TABLE, 0, keyTableA, 0, 8);
        System.arraycopy(KEY_TABLE, 8, keyTableB, 0, 8);
        byte[] varKeyTable = new byte[8];
        int tempVarKey = (new Random(System.currentTimeMillis())).nextInt();
        // The four per-message key bytes are taken from one random int, most significant byte
        // first, and are written into header bytes 12 to 15 so that decode can rebuild the stream.
        varKeyTable[0] = (byte) ((tempVarKey >> 24) & 0xFF);
        varKeyTable[1] = (byte) ((tempVarKey >> 16) & 0xFF);
        varKeyTable[2] = (byte) ((tempVarKey >> 8) & 0xFF);
        varKeyTable[3] = (byte) ((tempVarKey >> 0) & 0xFF);
        varKeyTable[4] = (byte) ((varKeyTable[0] + 87) % 256);
        varKeyTable[5] = (byte) ((varKeyTable[1] + 29) % 256);
        varKeyTable[6] = (byte) ((varKeyTable[2] + 171) % 256);
        varKeyTable[7] = (byte) ((varKeyTable[3] + 148) % 256);

        int xorValue = 0;
        int sourceDataLength = sourceData.length;
        // The output is always 18 bytes longer than the input; for example, a 5-byte input gives a
        // 23-byte frame with its check bytes at 21 and 22.
        byte[] encodedData = new byte[sourceDataLength + 18];

        encodedData[0] = 'j'; // 头部消息编码
        encodedData[1] = 'h';
        encodedData[2] = 'w';
        // decode reads only bytes 0 to 2 and 12 to 15 of the header, so bytes 3 to 11 are written
        // but never checked.
        encodedData[3] = (byte) 0;
        encodedData[4] = (byte) 0;
        encodedData[5] = (byte) 0;
        encodedData[6] = (byte) 1;
        encodedData[7] = (byte) 1;
        encodedData[8] = (byte) 0;
        encodedData[9] = (byte) 0;
        encodedData[10] = (byte) 0;
        encodedData[11] = (byte) 0;
        encodedData[12] = varKeyTable[0];
        encodedData[13] = varKeyTable[1];
        encodedData[14] = varKeyTable[2];
        encodedData[15] = varKeyTable[3];

        for (int i = 0; i < sourceDataLength; i++) {
            if (i % 8 == 0) {
                // Token有进位
                keyTableA[0] = (keyTableA[0] + keyTableB[0] + varKeyTable[0]) % 256;
                keyTableA[1] = (keyTableA[1] + keyTableB[1] + varKeyTable[1]) % 256;
                keyTableA[2] = (keyTableA[2] + keyTableB[2] + varKeyTable[2]) % 256;
                keyTableA[3] = (keyTableA[3] + keyTableB[3] + varKeyTable[3]) % 256;
                keyTableA[4] = (keyTableA[4] + keyTableB[4] + varKeyTable[4]) % 256;
                keyTableA[5] = (keyTableA[5] + keyTableB[5] + varKeyTable[5]) % 256;
                keyTableA[6] = (keyTableA[6] + keyTableB[6] + varKeyTable[6]) % 256;
                keyTableA[7] = (keyTableA[7] + keyTableB[7] + varKeyTable[7]) % 256;
            }
            // 数据编码
            int tempInt = (sourceData[i] & 0xFF);
            encodedData[i + 16] = (byte) ((keyTableA[i % 8] ^ tempInt) & 0xFF);
            xorValue ^= tempInt;
        }

        // 尾部消息编码
        encodedData[sourceDataLength + 16] = (byte) ((keyTableA[0] ^ xorValue) & 0xFF);
        encodedData[sourceDataLength + 16 + 1] = (byte) ((keyTableA[1] ^ xorValue) & 0xFF);

        return encodedData;
    }

    /**
     * 方法定义：判断给定的数据是否为M1编码的数据
     *
     * @param data 测试的数据
     * @return 如果是M1编码的数据则返回true，否则返回false
     */
    public static boolean hasHeader(byte[] data) {
        // Checks only the three marker bytes and not decode's 18-byte minimum, so a true result
        // does not guarantee that decode will return 0.
        return data != null && data.length >= 3 && data[0] == 'j' && data[1] == 'h' && data[2] == 'w';
    }
}
