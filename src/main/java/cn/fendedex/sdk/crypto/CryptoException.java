/*
 * Checked exception for the crypto package, with an optional message.
 */
package cn.fendedex.sdk.crypto;

public final class CryptoException extends Exception {
    public CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
    }
}
