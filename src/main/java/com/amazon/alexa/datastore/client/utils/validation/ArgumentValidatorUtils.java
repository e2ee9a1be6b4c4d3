package com.amazon.alexa.datastore.client.utils.validation;

import android.util.Log;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class containing all the useful utility methods to validate the arguments of the Artemis-DataStore APIs.
 *
 */
public final class ArgumentValidatorUtils {
    private static final String TAG = ArgumentValidatorUtils.class.getSimpleName();
    private static final int MAX_NAMESPACE_NAME_LEN = 512; // Namespace names must be shorter than this.
    private static final int MAX_REGION_NAME_LEN = 127; // Region names may be at most this long.
    private static final String INTERNAL_STORAGE_REGION = "InternalStorage"; // Reserved region that clients may not
                                                                             // use.
    /**
     * Keys may contain letters, digits, ':', '_', '.' and '-', up to 511 characters.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-zA-Z0-9:_.-]{0,511}");

    /**
     * Utility method to checks if the input string is null or empty.
     *
     * @param input String to be checked
     * @return true if the string is null or empty, else false
     */
    private static boolean checkNullOrEmpty(final String input) {
        return (input == null || input.isEmpty());
    }

    /**
     * Utility method to validate an incoming namespace. Checks against various lists and restrictions to make sure the
     * incoming namespace is valid
     *
     * @param namespaceName namespace name for validation.
     * @param namespacePattern pattern that the namespace name should match against.
     *
     * @return true if the namespace name is valid else false.
     */
    public static boolean validateNamespace(final String namespaceName, final Pattern namespacePattern) {
        // Ensure the namespace name is not null or empty.
        if (checkNullOrEmpty(namespaceName)) {
            return false;
        }

        // Namespace name should not breach the max. length limits.
        if (namespaceName.length() >= MAX_NAMESPACE_NAME_LEN) {
            // The >= test caps namespace names at 511 characters, while region names below use >
            // and may be exactly 127 long.
            return false;
        }

        // The namespace name must match the given pattern.
        if (!namespacePattern.matcher(namespaceName).matches()) {
            return false;
        }

        // Sqlite keywords are not allowed as namespace names.
        if (ArgumentValidatorConstants.SQLITE_KEYWORDS.contains(namespaceName.toUpperCase(Locale.US))) {
            // Uppercasing with Locale.US keeps the keyword lookup independent of the device
            // locale. In a Turkish locale, for example, a lowercase 'i' would not map to the ASCII
            // 'I'.
            return false;
        }

        // If none of the above checks fail, validate the namespace as a success.
        return true;
    }

    /**
     * Utility method to validate an incoming Region. Checks against various lists and restrictions to make sure the
     * incoming Region is valid
     *
     * @param regionName Region name for validation.
     *
     * @return true if the Region is valid else false.
     */
    public static boolean validateRegion(final String regionName) {

        // Ensure the region name is not null or empty.
        if (checkNullOrEmpty(regionName)) {
            return false;
        }

        // Region name should not breach the max. length limits.
        if (regionName.length() > MAX_REGION_NAME_LEN) {
            return false;
        }

        // InternalStorage region must be blocked, since it is a reserved region.
        if (INTERNAL_STORAGE_REGION.equals(regionName)) {
            // This match is exact and case-sensitive, so only this spelling of the reserved name
            // is rejected.
            return false;
        }

        // Sqlite keywords are not allowed as region names.
        if (ArgumentValidatorConstants.SQLITE_KEYWORDS.contains(regionName.toUpperCase(Locale.US))) {
            return false;
        }

        return true;
    }

    /**
     * Utility method to validate an incoming Key. Checks against various lists and restrictions to make sure the
     * incoming Key is valid
     *
     * @param keyName Key for validation.
     *
     * @return true if the key is valid else false.
     */
    public static boolean validateKey(final String keyName) {

        // Ensure key name is not null or empty.
        if (checkNullOrEmpty(keyName)) {
            return false;
        }

        // Together with the empty check above, keys must be 1 to 511 characters from the allowed
        // set. matches() tests the whole string, so a 512-character key fails.
        try {
            return KEY_PATTERN.matcher(keyName).matches();
        } catch (RuntimeException e) {
            Log.e(TAG, "Error while getting the matcher for key : ", e);
        }

        // Reached only when matching threw; the key is then treated as invalid.
        return false;
    }

}
