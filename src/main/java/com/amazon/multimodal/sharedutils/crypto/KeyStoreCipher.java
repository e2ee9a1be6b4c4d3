package com.amazon.multimodal.sharedutils.crypto;

import javax.crypto.IllegalBlockSizeException;

/**
 * Encrypts and decrypts small byte arrays with a key kept in a key store.
 */
public interface KeyStoreCipher {

    /**
     * @return false once the key store has failed; callers then skip encryption.
     */
    boolean isFunctional();

    /** @return the encrypted bytes, or null on failure */
    byte[] encryptBytes(byte[] data);

    /** @return the decrypted bytes, or null on failure */
    byte[] decryptBytes(byte[] data) throws IllegalBlockSizeException;

    void clearKeys();
}
