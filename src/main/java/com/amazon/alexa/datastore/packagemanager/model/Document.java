package com.amazon.alexa.datastore.packagemanager.model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A Document is a {@link Resource} whose stream content can be read
 * and cached as a string.
 */
public class Document extends Resource<InputStream> {
    private String mContentString;

    public Document(InputStream contentStream, String contentResourceId) {
        super(contentStream, contentResourceId);
    }

    /**
     * Returns an {@link InputStreamReader} for this document reading from its stream with {@link StandardCharsets#UTF_8}
     * @return reader over the content stream
     */
    public synchronized InputStreamReader getContentStreamReader() {
        return getContentStreamReader(StandardCharsets.UTF_8);
    }

    /**
     * Returns an {@link InputStreamReader} for this document reading from its stream
     * @param charset Charset to use when reading from this reader
     * @return reader over the content stream
     */
    public synchronized InputStreamReader getContentStreamReader(Charset charset) {
        return new InputStreamReader(this.getContentStream(), charset);
    }

    /**
     * Returns the contents of this document as a string.  This operation
     * reads from the stream once and caches the results for quicker retrieval next time.
     * @return the content lines joined with the system line separator
     * @throws IOException if reading from the stream fails
     */
    public synchronized String getContentAsString() throws IOException {
        if (mContentString == null) {
            try (
                    InputStreamReader streamReader = this.getContentStreamReader();
                    BufferedReader bufferedStreamReader = new BufferedReader(streamReader)
            ) {
                List<String> lines = new ArrayList<>();
                String line = "";
                while( (line = bufferedStreamReader.readLine()) != null ) {
                    lines.add(line);
                }
                mContentString = StringUtils.join(lines, System.lineSeparator());
            }
        }
        return mContentString;
    }

    /**
     * Returns the contents of this document as an {@link InputStream}, built from the cached string once it has been read
     * @return stream over the document content
     */
    @Override
    public synchronized InputStream getContentStream() {
        if(mContentString != null) {
            return new ByteArrayInputStream(mContentString.getBytes(StandardCharsets.UTF_8));
        } else {
            return super.getContentStream();
        }
    }
}
