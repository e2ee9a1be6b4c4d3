// Stand-in for the APL renderer's document content (com.amazon.apl.android.Content): the package import
// request and reference types and the content error, as the package loaders use them.
package com.amazon.apl.android;

public class Content {
    /** The content could not be read. */
    public static class ContentException extends Exception {
        public ContentException(String message) {
            super(message);
        }
    }

    /** A package a document imports: name, version and where it is served from. */
    public abstract static class ImportRef {
        public abstract String name();

        public abstract String version();

        public abstract String domain();

        public static ImportRef create(String name, String version, String domain) {
            return new AutoValue_Content_ImportRef(name, version, domain);
        }
    }

    /** One request for an imported package. */
    public static class ImportRequest {
        private final ImportRef mImportRef;
        private final String mSource;

        public ImportRequest(ImportRef importRef, String source) {
            mImportRef = importRef;
            mSource = source;
        }

        public ImportRef getImportRef() {
            return mImportRef;
        }

        public String getPackageName() {
            return mImportRef.name();
        }

        public String getVersion() {
            return mImportRef.version();
        }

        public String getSource() {
            return mSource;
        }

        @Override
        public String toString() {
            return "ImportRequest{" + mImportRef + ", source=" + mSource + "}";
        }
    }
}
