/*
 * Converts text to GZIP-compressed UTF-8 bytes and back, and the two methods are inverse, so
 * decompress(compress(s)) equals s.
 */
package com.amazon.firecard.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Card presentation data and extras travel as GZIP-compressed UTF-8 text.
 */
public final class Compression {

    private Compression() {
    }

    public static byte[] compress(final String text) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIP stream before toByteArray writes its trailer. Taking the bytes inside
        // the block would give incomplete data.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    public static String decompress(final byte[] data) throws IOException {
        // Input that is not GZIP data makes the GZIPInputStream constructor throw an IOException.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
