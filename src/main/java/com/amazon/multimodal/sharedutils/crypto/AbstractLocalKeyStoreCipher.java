package com.amazon.multimodal.sharedutils.crypto;

import javax.crypto.Cipher;

/**
 * A {@link KeyStoreCipher} whose encryption and decryption differ only in the cipher mode.
 */
public abstract class AbstractLocalKeyStoreCipher implements KeyStoreCipher {

    /**
     * @param mode {@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}
     */
    public abstract byte[] cryptBytes(byte[] data, int mode);

    @Override
    public byte[] encryptBytes(final byte[] data) {
        return cryptBytes(data, Cipher.ENCRYPT_MODE);
    }

    @Override
    public byte[] decryptBytes(final byte[] data) {
        return cryptBytes(data, Cipher.DECRYPT_MODE);
    }
}
