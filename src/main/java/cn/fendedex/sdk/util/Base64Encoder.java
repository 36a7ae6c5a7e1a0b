/*
 * Encodes bytes as standard Base64 text with "=" padding, using lookup tables filled once in a
 * static initializer. encode walks the input three bytes at a time and splits each group into four
 * 6-bit indexes into ENCODE_TABLE. A trailing one or two bytes are then encoded with padding.
 */
package cn.fendedex.sdk.util;

/**
 * Base64 编码 <br/>
 * 
 */
public final class Base64Encoder {

	/**
	 * Maps ASCII codes to 6-bit values, with 0xFF for characters outside the alphabet; encode does
	 * not read it.
	 */
	private static final byte[] DECODE_TABLE;

    /**
     * Maps an index 0..63 to its character: A-Z, a-z, 0-9, '+', '/'.
     */
    private static final char[] ENCODE_TABLE;

    static {
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) 0xFF;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        ENCODE_TABLE = new char[64];
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
    
    public static String encode(byte[] aValue) {
        if (aValue == null) {
            return null;
        }
        int byteShift = 4;
        int tmp = 0;
        int i = 0;
        int j = 0;
        byte r = 0;
        byte b = 0;
        byte l = 0;
        int c = 0;
        int d = 0;
        int e = 0;
        int f = 0;
        int p = 0;
        // Length in bits. x is the number of whole 3-byte groups, and charSize rounds up to a full
        // 4-character block, e.g. 4 bytes give 32 bits, x = 1 and 8 characters.
        int size = aValue.length * 8;
        if (size == 0) {
            return "";
        } else {
            int x = size / 24;
            int charSize = ((size % 24 == 0) ? x : x + 1) * 4;
            char[] retValue = new char[charSize];
            p = 0;
            for (f = 0; f < x; f++) {
                i = p++;
                l = aValue[i];
                j = p++;
                r = aValue[j];
                j = p++;
                b = aValue[j];
                e = r & 0xF;
                d = l & 0x03;
                // Java bytes are signed, so shifting a negative byte copies the sign bit. XOR with
                // 0xC0 and the byte cast clear those copied bits, e.g. -1 >> 2 is -1, and (-1 ^
                // 0xC0) as a byte is 63. The 0xF0 and 0xFC forms do the same for the 4- and 6-bit
                // shifts.
                c = (l & 0xFFFFFF80) == 0 ? (byte) (l >> 2) : (byte) ((l >> 2) ^ 0xC0);
                i = (r & 0xFFFFFF80) == 0 ? (byte) (r >> 4) : (byte) ((r >> 4) ^ 0xF0);
                j = (b & 0xFFFFFF80) == 0 ? (byte) (b >> 6) : (byte) ((b >> 6) ^ 0xFC);
                retValue[tmp++] = ENCODE_TABLE[c];
                retValue[tmp++] = ENCODE_TABLE[i | (d << byteShift)];
                retValue[tmp++] = ENCODE_TABLE[j | (e << 2)];
                // Example: "Man" (77, 97, 110) gives indexes 19, 22, 5, 46, which is "TWFu".
                retValue[tmp++] = ENCODE_TABLE[b & 0x3F];
            }
            // One leftover byte gives two characters plus "==", and two leftover bytes give three
            // characters plus "=".
            if (size % 24 == 8) {
                i = p++;
                l = aValue[i];
                d = l & 0x03;
                c = (l & 0xFFFFFF80) == 0 ? (byte) (l >> 2) : (byte) ((l >> 2) ^ 0xC0);
                retValue[tmp++] = ENCODE_TABLE[c];
                retValue[tmp++] = ENCODE_TABLE[d << byteShift];
                retValue[tmp++] = '=';
                retValue[tmp++] = '=';
            } else if (size % 24 == 16) {
                i = p++;
                // Here b holds the first leftover byte and r the second, the reverse of their
                // roles in the loop.
                b = aValue[i];
                i = p++;
                r = aValue[i];
                e = r & 0xF;
                d = b & 0x03;
                c = (b & 0xFFFFFF80) == 0 ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 0xC0);
                i = (r & 0xFFFFFF80) == 0 ? (byte) (r >> 4) : (byte) ((r >> 4) ^ 0xF0);
                retValue[tmp++] = ENCODE_TABLE[c];
                retValue[tmp++] = ENCODE_TABLE[i | (d << byteShift)];
                retValue[tmp++] = ENCODE_TABLE[e << 2];
                retValue[tmp++] = '=';
            }
            return new String(retValue);
        }
    }
}
