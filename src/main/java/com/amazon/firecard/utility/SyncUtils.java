package com.amazon.firecard.utility;

import android.content.Context;
import android.util.Log;

import com.amazon.firecard.Card;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Contains static helper methods for synchronizing lists of Cards.
 */
public final class SyncUtils {
    /**
     * Bits per byte; Integer.SIZE / BYTE_SIZE = 32 / 8 = 4 bytes.
     */
    private static final int BYTE_SIZE = 8;
    private static final int PRIME = 31;
    private static final String TAG = FireLog.getTag(SyncUtils.class);
    private static final String HASH_SEPARATOR = ":";
    /**
     * Reader for lists whose elements are the card ids themselves and carry no instance id.
     */
    private static final CardReader<String> CARD_ID_READER = new CardReader<String>() {
        @Override
        public String getCardId(String cardDescriptor) {
            return cardDescriptor;
        }

        @Override
        public Long getInstanceId(String cardDescriptor) {
            return null;
        }
    };

    /**
     * Generates the hash for a single card. To identify the card it uses the Card Id and the
     * Instance Id.
     */
    public static int generateHash(final int userId, final Card card) {
        // A null card hashes like a card with null ids, i.e. userId * 961.
        if (card != null) {
            return generateHash(userId, card.getCardId(), card.getInstanceId());
        } else {
            return generateHash(userId, (String) null, (Long) null);
        }
    }

    /**
     * Generates the byte array hash for a single card. To identify the card it uses the Card Id and the
     * Instance Id.
     */
    public static byte[] generateCompatHash(final int userId, final Card card) {
        if (card != null) {
            return generateCompatHash(userId, card.getCardId(), card.getInstanceId());
        } else {
            return generateCompatHash(userId, null, null);
        }
    }

    /**
     * Generates the hash for a single card by using the Card Id and the optionally instance id.
     * The function uses Prime numbers to generate a hash using the user hash
     * as the seed
     */
    public static int generateHash(final int userId, final String cardId, final Long instanceId) {
        // This equals userId itself, and the arithmetic wraps silently on overflow. Example:
        // userId 1 with null ids gives (1 * 31 + 0) * 31 + 0 = 961.
        int ret = Integer.valueOf(userId).hashCode();
        ret = ret * PRIME + ((cardId != null) ? cardId.hashCode() : 0);
        return ret * PRIME + ((instanceId != null) ? instanceId.hashCode() : 0);
    }

    /**
     * Generates the byte array hash for a single card by using the Card Id and the optionally instance id.
     * The function uses a colon joined string as the hash bytes
     */
    public static byte[] generateCompatHash(final int userId, final String cardId, final Long instanceId) {
        // Builds "userId[:cardId[:instanceId]]", e.g. 10, "a", 5 gives "10:a:5". instanceId is
        // dropped when cardId is null, so 10, null, 5 gives "10". The bytes use the platform
        // default charset.
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        if (cardId != null) {
            sb.append(HASH_SEPARATOR).append(cardId);
            if (instanceId != null) {
                sb.append(HASH_SEPARATOR).append(instanceId);
            }
        }
        return sb.toString().getBytes();
    }

    /**
     * Generates the hash for a list of cards. It goes over the passed in list of descriptors and generates
     * one hash for the entire list. The function uses Prime numbers to generate a
     * hash using the user hash as the seed
     */
    public static <T> int generateHash(final int userId,
                                       final List<T> cardDescriptors,
                                       final CardReader<T> cardReader) {
        if (cardReader == null && FireLog.isLoggable(TAG, Log.WARN)) {
            FireLog.w(TAG, "Passed a null card reader.", new Exception());
        }

        // A null reader, a null list or an empty list all give the null-id card hash, userId *
        // 961.
        if (cardReader == null || cardDescriptors == null || cardDescriptors.size() < 1) {
            return generateHash(userId, (String) null, (Long) null);
        } else {
            // Order matters: [a, b] gives h(a) * 31 + h(b). Null elements are skipped, so a list
            // holding only nulls gives 0, unlike an empty list.
            int hash = 0;
            for (final T cardDescriptor : cardDescriptors) {
                if (cardDescriptor == null) {
                    continue;
                }
                hash *= PRIME;
                hash += generateHash(userId, cardReader.getCardId(cardDescriptor), cardReader.getInstanceId(cardDescriptor));
            }
            return hash;
        }
    }

    /**
     * The same mechanism as {@link #generateHash(int, List, CardReader)}, but assumes that the elements of the list are just card ids.
     */
    public static int generateHashFromIds(final int userId,
                                          final List<String> cardIds) {
        return generateHash(userId, cardIds, CARD_ID_READER);
    }

    /**
     * Saves the hash value into internal storage.
     *
     * @param context the application context of the caller.
     * @param hash    the hash value to be saved into internal storage.
     */
    @Deprecated
    public static void saveSyncHash(final Context context, final Integer hash) throws IOException {
        saveSyncHash(context, null, hash, null);
    }

    /**
     * Saves the hash bytes into internal storage.
     *
     * @param context   the application context of the caller.
     * @param hash      the hash bytes to be saved into internal storage.
     */
    @Deprecated
    public static void saveSyncHash(final Context context, final byte[] hash) throws IOException {
        saveSyncHash(context, hash, null, null);
    }

    /**
     * Saves the hash value into internal storage.
     *
     * @param context the application context of the caller.
     * @param hash    the hash value to be saved into internal storage.
     * @param fileNamePrefix         the file name on disk to identify the hash value
     */
    @SuppressWarnings("unused")
    public static void saveSyncHash(final Context context, final Integer hash, final String fileNamePrefix) throws IOException {
        saveSyncHash(context, null, hash, fileNamePrefix);
    }

    /**
     * Saves the hash bytes into internal storage.
     *
     * @param context   the application context of the caller.
     * @param hash      the hash bytes to be saved into internal storage.
     * @param fileNamePrefix         the file name on disk to identify the hash value
     */
    @SuppressWarnings("unused")
    public static void saveSyncHash(final Context context, final byte[] hash, final String fileNamePrefix) throws IOException {
        saveSyncHash(context, hash, null, fileNamePrefix);
    }

    /**
     * Saves the hash bytes or hash value into internal storage.
     *
     * @param context   the application context of the caller.
     * @param hashBytes the hash bytes to be saved into internal storage.
     * @param hashInt   the hash value to be saved into internal storage.
     */
    private static void saveSyncHash(final Context context, final byte[] hashBytes, final Integer hashInt, final String fileNamePrefix) throws IOException {
        // With both null nothing is written, and any existing file is left unchanged.
        if (hashBytes == null && hashInt == null) {
            return;
        }

        DataOutputStream dataOutputStream = null;
        try {
            // A null prefix gives "sync_hash"; prefix "main" gives "main_sync_hash".
            String fileName = fileNamePrefix == null? SYNC_HASH_FILE_NAME: String.format(SYNC_HASH_FILE_NAME_FRMT, fileNamePrefix);
            // Create the private file with write permission, create it if not exist.
            dataOutputStream = new DataOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            if (hashBytes != null) {
                // Write the byte array hash as is
                dataOutputStream.write(hashBytes);
            } else {
                // Write the hash Integer as four bytes
                dataOutputStream.writeInt(hashInt);
            }
        } finally {
            if (dataOutputStream != null) {
                dataOutputStream.close();
            }
        }
    }

    /**
     * Reads the bytes of hash value saved in internal storage.
     *
     * @param context the application context of the caller.
     */
    @Deprecated
    public static byte[] loadSyncHash(final Context context) throws IOException {
        return loadSyncHash(context, null);
    }

    /**
     * Reads the bytes of hash value saved in internal storage.
     *
     * @param context      the application context of the caller.
     * @param fileNamePrefix the file name on disk to identify the hash value
     */
    public static byte[] loadSyncHash(final Context context, final String fileNamePrefix) throws IOException {
        if (context == null) {
            throw new IllegalArgumentException("Cannot save sync hash with null Context");
        }
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream bos = null;
        try {
            String fileName = fileNamePrefix == null? SYNC_HASH_FILE_NAME: String.format(SYNC_HASH_FILE_NAME_FRMT, fileNamePrefix);
            // A missing file surfaces as FileNotFoundException, which is an IOException.
            fileInputStream = context.openFileInput(fileName);
            bos = new ByteArrayOutputStream();

            int numBytes = -1;
            byte[] data = new byte[BUFFER_SIZE];

            while ((numBytes = fileInputStream.read(data)) != -1) {
                bos.write(data, 0, numBytes);
            }

            return bos.toByteArray();
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Converts a given Integer array hash to a byte array.
     *
     * @param hashInt the hash value to be converted to a byte array.
     */
    public static byte[] convertHash(final Integer hashInt) {
        if (hashInt == null) {
            return null;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.SIZE/BYTE_SIZE);
        return byteBuffer.putInt(hashInt).array();
    }

    /**
     * Converts a given byte array hash to an Integer.
     * If the byte array hash is not originally converted from Integer, then we will treat it as 'a custom byte array hash'.
     * We use {@code Arrays.hashCode} to map 'a custom byte array hash' to an Integer.
     *
     * @param hashBytes the byte array to be converted to an Integer.
     */
    public static Integer convertHash(final byte[] hashBytes) {
        if (hashBytes == null) {
            return null;
        }

        // Any 4-byte array is read as a big-endian int, including a 4-byte compat hash such as
        // "10:a". Other lengths go through Arrays.hashCode, so an empty array gives 1.
        if (hashBytes.length == Integer.SIZE/BYTE_SIZE) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(hashBytes);
            return byteBuffer.asIntBuffer().get();
        } else {
            return Arrays.hashCode(hashBytes);
        }
    }

    /**
     * Given a card of type CardDescriptor, returns two things:
     * 1) The card id associated with it
     * 2) The instance id associated with it (or null if there isn't one).
     */
    public interface CardReader<CardDescriptor> {
        String getCardId(final CardDescriptor descriptor);

        Long getInstanceId(final CardDescriptor descriptor);
    }

    private static final String SYNC_HASH_FILE_NAME = "sync_hash";
    private static final String SYNC_HASH_FILE_NAME_FRMT = "%s_sync_hash";

    private static final int BUFFER_SIZE = 1024;

    private SyncUtils() {
    }
}
