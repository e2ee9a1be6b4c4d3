package com.amazon.layoutmanager.common.csm;

import com.google.gson.annotations.SerializedName;

/** A Simclient header that contains a namespace and name strings. */
class FakeHeader {
  /**
   * Gson writes these fields under the "namespace" and "name" keys.
   */
  @SerializedName("namespace")
  private final String mNamespace;

  @SerializedName("name")
  private final String mName;

  FakeHeader(String namespace, String name) {
    mNamespace = namespace;
    mName = name;
  }
}
