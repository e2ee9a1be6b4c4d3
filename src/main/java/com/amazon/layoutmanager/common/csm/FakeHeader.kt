/*
 * Holds namespace and name strings plus an instanceId that may be null, each mapped by Gson to the
 * JSON key of the same name.
 */
package com.amazon.layoutmanager.common.csm

import com.google.gson.annotations.SerializedName

class FakeHeader(
    @SerializedName("namespace") private val mNamespace: String,
    @SerializedName("name") private val mName: String,
    @SerializedName("instanceId") private val mInstanceId: String?
)
