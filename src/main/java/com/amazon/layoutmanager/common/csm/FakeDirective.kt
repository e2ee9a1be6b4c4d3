/*
 * Holds a header and a raw JSON payload, mapped by Gson to the "header" and "payload" keys.
 */
package com.amazon.layoutmanager.common.csm

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class FakeDirective(@SerializedName("header") private val mHeader: FakeHeader, @SerializedName("payload") private val mPayload: JsonObject)
