package com.amazon.tv.util;

import android.util.Log;

/**
 * Provides functionality related to image URLs
 */
public final class ImageURLHelper {

    private static final String TAG = "ImageURLHelper";

    private static final String DOT_UNDERSCORE = "._";

    private static final String FORMAT_SPECIFIER_PATTERN = "_FM";

    private static final String PNG_FORMAT = "FMPNG_";

    /**
     * These defaults are all set once, by the first call to initialize.
     */
    private static String sDefaultDimensionInstruction;

    private static String sDefaultDimensionInstructionWithTransparency;

    private static ImageURLHelper sInstance;

    /**
     * Before initialize runs this is 0, as is sDefaultMaxHeight.
     */
    private static int sDefaultMaxWidth;

    private static int sDefaultMaxHeight;

    /**
     * Retrieves previously initialized instance.
     *
     * @return {@link ImageURLHelper}, null if {@link #initialize(int, int)} hasn't been called yet.
     */
    public static ImageURLHelper getInstance() {
        // Callers must handle null here; the static helpers do not use the instance.
        if (sInstance == null) {
            Log.e(TAG, "Image Downloader not initalized! Returning null!");
        }
        return sInstance;
    }

    public static void initialize(final int maxWidth, final int maxHeight) {
        // Only the first call takes effect; later calls keep the earlier dimensions and just log.
        if (sInstance == null) {
            sInstance = new ImageURLHelper();
            sDefaultMaxWidth = maxWidth;
            sDefaultMaxHeight = maxHeight;
            // Precomputed for the default-size path in insertDimensions. Throws a RuntimeException
            // if either default is outside 0..2048.
            sDefaultDimensionInstruction = getDimensionInstruction(maxWidth, maxHeight, false);
            sDefaultDimensionInstructionWithTransparency = getDimensionInstruction(maxWidth, maxHeight, true);
        }
        else {
            Log.e(TAG, "ImageURLHelper already initalized!");
        }
    }

    private ImageURLHelper() {
        //Disable constructor for Utility class
    }

    /**
     * Helper function to adjust url data usage cap for images, using the default width.
     *
     * @param url    optimal url, never null
     * @param height to request for optimal image
     * @return url with inserted height, never null
     */
    public static String insertDimensionsForHeight(final String url, final int height) {
        return insertDimensions(url, sDefaultMaxWidth, height);
    }

    public static String insertDimensions(final String baseUrl) {
        return insertDimensions(baseUrl, sDefaultMaxWidth, sDefaultMaxHeight);
    }

    /**
     * Helper function to adjust url data usage cap for images. Optimal scaled image should always be obtained.
     *
     * @param baseUrl    to set usage cap for
     * @param imageWidth scaled width
     * @param height     scaled height
     * @return url with updated usage cap, never null
     */
    public static String insertDimensions(final String baseUrl, final int imageWidth, final int height) {
        // A plain substring check, so ".png" anywhere in the URL counts as PNG.
        boolean isPngFormat = baseUrl.contains(".png");
        // set format specification if PNG and if baseUrl does not already have format specifier pattern
        String url = baseUrl;
        // Skips adding "FMPNG_" when the URL already contains "_FM", so no second format
        // instruction is added.
        if (isPngFormat && !baseUrl.contains(ImageURLHelper.FORMAT_SPECIFIER_PATTERN)) {
            url = insertProcessingInstruction(baseUrl, ImageURLHelper.PNG_FORMAT);
        }

        // cache default image size dimension instructions for efficiency
        String usageCapUrl;
        // An exact match with the defaults reuses the cached strings. Any other size builds a new
        // instruction, which throws for values outside 0..2048.
        if (imageWidth == sDefaultMaxWidth && height == sDefaultMaxHeight) {
            String dimensionInstructions = isPngFormat ? sDefaultDimensionInstructionWithTransparency : sDefaultDimensionInstruction;
            usageCapUrl = insertProcessingInstruction(url, dimensionInstructions);
        }
        else {
            String dimensionInstructions = getDimensionInstruction(imageWidth, height, isPngFormat);
            usageCapUrl = insertProcessingInstruction(url, dimensionInstructions);
        }
        return usageCapUrl;
    }

    /**
     * Inserts the processing instruction (preceded by "._" if the url has none) before the file extension
     * of amazon.com and imdb.com urls.
     *
     * @param url to insert instruction into
     * @param processingInstruction to insert into modified url
     *
     * @return appropriately modified url
     */
    public static String insertProcessingInstruction(final String url, final String processingInstruction) {
        // get host from URL
        int offset   = url.indexOf("://") + 3;
        // Without "://", indexOf gives -1 and offset becomes 2. If no slash follows, this is -1,
        // no host check can pass and the URL comes back unchanged.
        int firstSlashIndex = url.indexOf('/', offset);

        // get instances of Amazon Domain
        int domainIndex = url.indexOf("amazon.com");
        // A host name counts only when it appears before the first slash after the scheme.
        int imdbIndex = url.indexOf("imdb.com");

        // return updated url if Amazon domain is inserted
        if ((domainIndex > -1 && domainIndex < firstSlashIndex) || (imdbIndex > -1 && imdbIndex < firstSlashIndex)) {

            // get instances of file extension
            int firstIndex = url.lastIndexOf('/');
            int lastIndex = url.lastIndexOf(".");

            // Acts only when the last dot follows the last slash, i.e. the final segment has an
            // extension. Example: ".../abc.jpg" with "SX300_UY200_" becomes
            // ".../abc._SX300_UY200_.jpg".
            if (lastIndex > firstIndex) {
                // Capacity allows for the optional two-character "._".
                StringBuilder builder = new StringBuilder(url.length() + processingInstruction.length() + 2);
                builder.append(url, 0, lastIndex);
                // Checks the whole URL, so an existing "._" suppresses a new one. This lets a
                // second instruction chain onto the first: "abc._FMPNG_.png" becomes
                // "abc._FMPNG_SX300_SY200_.png".
                if (!url.contains(DOT_UNDERSCORE)) {
                    builder.append(DOT_UNDERSCORE);
                }
                builder.append(processingInstruction).append(url, lastIndex, url.length());
                return builder.toString();
            }
        }
        return url;

    }

    /**
     * Building dimension instruction
     *
     * @param imageWidth      width
     * @param imageHeight     height
     * @param isPngFormat indicates if instruction should scale as PNG to preserve transparency
     * @return instruction string
     * @throws RuntimeException if width or height are less than 0 or greater than 2048
     */
    public static String getDimensionInstruction(final int imageWidth, final int imageHeight, final boolean isPngFormat) {
        // throw RuntimeException if width or height is less than 0 or greater than 2048.
        if (imageWidth > 2048 || imageWidth < 0) {
            // Both bounds are inclusive: 0 and 2048 are accepted.
            throw new RuntimeException("Invalid image dimensions supplied for url.");
        }
        if (imageHeight > 2048 || imageHeight < 0) {
            throw new RuntimeException("Invalid image dimensions supplied for url.");
        }

        String widthAsString = Integer.toString(imageWidth);
        String heightAsString = Integer.toString(imageHeight);
        // SY is used for PNG so the scaled image keeps transparency; everything else uses UY.
        String dimensionSpecifier = isPngFormat ? "SY" : "UY";
        String instructionSpecifier = "SX";

        // Equals the appended length exactly: "SX" + width + "_" + specifier + height + "_".
        int instructionSize = instructionSpecifier.length() + widthAsString.length() +
                1 + dimensionSpecifier.length() + heightAsString.length() + 1;

        StringBuilder builder = new StringBuilder(instructionSize);
        // Example: (300, 200, false) gives "SX300_UY200_".
        builder.append(instructionSpecifier)
                .append(widthAsString)
                .append("_")
                .append(dimensionSpecifier)
                .append(heightAsString)
                .append("_");
        return builder.toString();
    }
}
