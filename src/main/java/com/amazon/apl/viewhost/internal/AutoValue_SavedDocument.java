/*
 * Holds one non-null DocumentHandle as an immutable value whose equality, hash and text form
 * depend only on that handle; instances come only from the nested Builder, which rejects null and
 * refuses to build while the handle is unset.
 */
package com.amazon.apl.viewhost.internal;

import com.amazon.apl.viewhost.DocumentHandle;

final class AutoValue_SavedDocument extends SavedDocument {

  private final DocumentHandle documentHandle;

  private AutoValue_SavedDocument(
      DocumentHandle documentHandle) {
    this.documentHandle = documentHandle;
  }

  @Override
  public DocumentHandle getDocumentHandle() {
    return documentHandle;
  }

  @Override
  public String toString() {
    return "SavedDocument{"
         + "documentHandle=" + documentHandle
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SavedDocument) {
      SavedDocument that = (SavedDocument) o;
      // Compares against any SavedDocument through its getter, so another subclass holding an
      // equal handle also counts as equal.
      return this.documentHandle.equals(that.getDocumentHandle());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    // The fixed seed XORed with the handle's hash is the whole result, since there is only one
    // field.
    h ^= this.documentHandle.hashCode();
    return h;
  }

  static final class Builder extends SavedDocument.Builder {
    private DocumentHandle documentHandle;
    @Override
    public SavedDocument.Builder documentHandle(DocumentHandle documentHandle) {
      if (documentHandle == null) {
        throw new NullPointerException("Null documentHandle");
      }
      this.documentHandle = documentHandle;
      return this;
    }

    @Override
    public SavedDocument build() {
      // Collects unset property names for the error message; here documentHandle is missing only
      // if its setter was never called.
      String missing = "";
      if (this.documentHandle == null) {
        missing += " documentHandle";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SavedDocument(
          this.documentHandle);
    }
  }

}
