package com.amazon.multimodal.sharedutils.crypto;

import android.content.Context;

/**
 * Makes the cipher that encrypted disk caches use.
 */
public final class KeyStoreCipherFactory {

    private KeyStoreCipherFactory() {
    }

    public static KeyStoreCipher getKeyStoreCipher(final Context context) {
        return new LocalKeyStoreRSACipher(context.getApplicationContext());
    }
}
