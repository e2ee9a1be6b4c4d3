/*
 * Gson-serializable pair of a FakeHeader and a JSON payload, written out under the keys "header"
 * and "payload".
 */
package com.amazon.layoutmanager.common.csm;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** A Simclient directive wrapper using {@link FakeHeader} */
class FakeDirective {
  @SerializedName("header")
  private final FakeHeader mHeader;

  @SerializedName("payload")
  private final JsonObject mPayload;

  FakeDirective(FakeHeader header, JsonObject payload) {
    mHeader = header;
    mPayload = payload;
  }
}
