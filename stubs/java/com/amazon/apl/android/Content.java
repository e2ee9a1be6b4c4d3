// Stand-in for the APL renderer's document content (com.amazon.apl.android.Content): the package import
// request and reference types, the extensions a document asks for, and the content error.
package com.amazon.apl.android;

public class Content {
    private final java.util.Set<String> mExtensionRequests = new java.util.LinkedHashSet<>();

    /** The extension URIs the document asks for. */
    public java.util.Set<String> getExtensionRequests() {
        return mExtensionRequests;
    }

    /** Notes that the document asks for the extension. */
    public void addExtensionRequest(String uri) {
        mExtensionRequests.add(uri);
    }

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
