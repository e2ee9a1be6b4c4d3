/*
 * Encrypts and decrypts byte arrays with RSA/ECB/PKCS1 padding. The key pair either comes from the
 * constructor or is stored in the Android KeyStore under an alias scoped to the app's package.
 * cryptBytes asks getCryptKey for the key that matches the mode, then doCipherWithKey runs a new
 * Cipher over the data. When no stored pair exists, only encryption creates one, through
 * getGeneratedEncryptKey; decryption returns null instead. Failures are logged and returned as
 * null, and several of them clear the shared volatile mIsFunctional flag that isFunctional
 * reports.
 */
package com.amazon.multimodal.sharedutils.crypto;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.security.KeyPairGeneratorSpec;

import com.amazon.multimodal.sharedutils.LogUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * Local keystore cipher is intended to provide encryption and decryption capabilities using an
 * app-local keystore and RSA encryption methods.
 *
 * The keystore created is an Android KeyStore and the RSA algorithm in ECB mode with PKCS1
 * padding will be used.
 */
public class LocalKeyStoreRSACipher extends AbstractLocalKeyStoreCipher {

    /**
     * The constructor prefixes this with the package name, so apps with different packages get
     * separate keystore entries.
     */
    private static final String ALIAS = "LocalRSAKeyAlias";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * With PKCS1 padding, a 2048-bit (256-byte) modulus allows at most 256 - 11 = 245 input bytes
     * per encryption. Larger data fails in doFinal, and cryptBytes returns null.
     */
    private static final int RSA_KEYSIZE = 2048;

    /**
     * Added to the current year, together with the value below, to set a certificate validity
     * window from 1000 years back to 1000 years ahead.
     */
    private static final int ONE_THOUSAND_YEARS_IN_FUTURE = 1000;

    private static final int ONE_THOUSAND_YEARS_IN_PAST = -1000;

    /**
     * Starts true and is only ever cleared, never set back, so one hard failure marks the instance
     * non-functional for its lifetime. It is volatile so that isFunctional sees writes made inside
     * the synchronized getCryptKey.
     */
    private volatile boolean mIsFunctional = true;

    private final Context mContext;

    /**
     * When non-null, this replaces the keystore entirely: getCryptKey returns its public key for
     * encryption and its private key for any other mode, and clearKeys leaves it untouched.
     */
    private final KeyPair mKeyPair;

    /**
     * Supplies the key pair generator and the keystore, so the package-private constructor can
     * substitute both.
     */
    interface IKeyStoreDependencyFactory {
        KeyPairGenerator getKeyPairGenerator(String algorithm, String provider)
                throws NoSuchProviderException, NoSuchAlgorithmException;
        KeyStore getKeyStore(String type) throws KeyStoreException;
    }

    private static class KeyStoreRSADependencyFactory implements IKeyStoreDependencyFactory {
        @Override
        public KeyPairGenerator getKeyPairGenerator(final String algorithm, final String provider)
                throws NoSuchProviderException, NoSuchAlgorithmException {
            return KeyPairGenerator.getInstance(algorithm, provider);
        }

        @Override
        public KeyStore getKeyStore(final String type) throws KeyStoreException {
            return KeyStore.getInstance(type);
        }
    }

    private final IKeyStoreDependencyFactory mDependencyFactory;

    private final String mAlias;
    /**
     * With a non-null keyPair, the warm-up call below returns at once without touching the
     * keystore. Its key is discarded and checked failures do not throw, so callers only learn of
     * problems through isFunctional or later null results.
     */
    public LocalKeyStoreRSACipher(final Context appContext, final KeyPair keyPair, final IKeyStoreDependencyFactory factory) {
        mContext = appContext;
        mKeyPair = keyPair;
        mAlias = appContext.getPackageName() + "." + ALIAS;
        mDependencyFactory = factory;

        // Warm up the keystore (and create the key pair if needed) on construction.
        getCryptKey(Cipher.ENCRYPT_MODE);
    }

    /**
     * Constructs a new local keystore RSA cipher suitable for consumption within the app.
     *
     * @param appContext The app context for the application.
     */
    public LocalKeyStoreRSACipher(final Context appContext) {
        // Passes no preset pair, so all keys come from the Android KeyStore through the default
        // factory.
        this(appContext, null, new KeyStoreRSADependencyFactory());
    }

    /**
     * Changes both the JVM-wide default locale and the configuration of the app's resources, so
     * other threads and components see the change until it is restored.
     */
    void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Creates a new RSA pair under mAlias in the Android KeyStore and returns only the public
     * half; the private key stays in the keystore for later decryption. Returns null on any
     * failure.
     */
    private Key getGeneratedEncryptKey() {
        KeyPairGenerator keyPairGenerator;
        try {
            keyPairGenerator = mDependencyFactory.getKeyPairGenerator("RSA", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException|NoSuchProviderException e) {
            LogUtils.error(this, "Failed to get key pair generator", e);
            mIsFunctional = false;
            return null;
        }

        // Switch to the English locale while generating the key, restoring the previous one afterwards
        Locale previousLocale = Locale.getDefault();
        setLocale(mContext, Locale.ENGLISH);


        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, ONE_THOUSAND_YEARS_IN_FUTURE);
        start.add(Calendar.YEAR, ONE_THOUSAND_YEARS_IN_PAST);
        KeyPairGeneratorSpec spec;

        try {
            KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(mContext);
            builder.setAlias(mAlias)
                    .setSubject(new X500Principal("OU=Identity, O=Amazon, C=US"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime());
            builder.setKeyType("RSA")
                    .setKeySize(RSA_KEYSIZE);
            spec = builder.build();
        } catch (NoSuchAlgorithmException e) {

            // Each early return restores the locale itself, because only the final try has a
            // finally block.
            setLocale(mContext, previousLocale);
            LogUtils.error(this, "Failed to initialize key spec", e);
            return null;
        }

        try {
            keyPairGenerator.initialize(spec);
        } catch (InvalidAlgorithmParameterException e) {
            setLocale(mContext, previousLocale);
            LogUtils.error(this, "Failed to initialize key pair generator pre-M", e);
            return null;
        }

        try {
            // The finally below restores the locale on success and on failure alike.
            return keyPairGenerator.generateKeyPair().getPublic();
        } catch (RuntimeException runtimeException) {
            LogUtils.error(this, "Failed to get key pair", runtimeException);
            mIsFunctional = false;
            return null;
        } finally {
            setLocale(mContext, previousLocale);
        }
    }

    /**
     * Synchronized so that two callers cannot both find the entry missing and each generate a pair
     * under the same alias.
     */
    private synchronized Key getCryptKey(final int mode) {
        if (mKeyPair != null) {
            if (mode == Cipher.ENCRYPT_MODE) {

                return mKeyPair.getPublic();
            } else {
                return mKeyPair.getPrivate();
            }
        }

        KeyStore keyStore;
        try {
            keyStore = mDependencyFactory.getKeyStore("AndroidKeyStore");
        } catch (KeyStoreException e) {
            LogUtils.error(this, "Failure to get Android keystore", e);
            mIsFunctional = false;
            return null;
        }

        try {
            // The AndroidKeyStore must be loaded before it can be queried; it takes no stream or
            // password, so null is passed.
            keyStore.load(null);
        } catch (IOException | NoSuchAlgorithmException | CertificateException e) {
            LogUtils.error(this, "Failure to load Android keystore", e);
            mIsFunctional = false;
            return null;
        }

        KeyStore.PrivateKeyEntry entry;
        try {
            // An alias with no certificate chain is treated as absent, so encryption regenerates
            // the pair. A stored entry that is not a PrivateKeyEntry fails the cast, and the
            // RuntimeException clause below catches that.
            if (keyStore.containsAlias(mAlias) && keyStore.getCertificateChain(mAlias) != null) {
                entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(mAlias, null);
            } else {
                entry = null;
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException | RuntimeException e) {
            LogUtils.error(this, "Failure to get keystore entry", e);
            mIsFunctional = false;
            return null;
        }

        if (entry != null) {
            if (mode == Cipher.ENCRYPT_MODE) {
                return entry.getCertificate().getPublicKey();
            } else {
                return entry.getPrivateKey();
            }
        } else if (mode == Cipher.DECRYPT_MODE) {
            LogUtils.error(this, "Attempting to decrypt without an existing key pair");
            return null;
        } else {
            return getGeneratedEncryptKey();
        }
    }

    /**
     * Builds a new Cipher on every call, so no cipher state is shared between callers. Any init or
     * doFinal error, including input over the size limit, is logged and turns into null.
     */
    private byte[] doCipherWithKey(final byte[] data, final int mode, Key key) {

        Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            LogUtils.error(this, "Failed to encrypt or decrypt value", e);
            return null;
        }
        try {
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | RuntimeException e) {
            LogUtils.error(this, "Failed to encrypt or decrypt value", e);
        }
        return null;
    }

    @Override
    public byte[] cryptBytes(final byte[] data, final int mode) {
        Key key = getCryptKey(mode);
        if (key == null) {
            return null;
        }

        return doCipherWithKey(data, mode, key);
    }

    @Override
    public boolean isFunctional() {
        return mIsFunctional;
    }

    @Override
    public void clearKeys() {
        try {
            KeyStore keyStore = mDependencyFactory.getKeyStore("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(mAlias);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            LogUtils.error(this, "Failed to clear crypto key!", e);
            mIsFunctional = false;
        }
    }
}
