/*
 * Device-token body whose type defaults to ANDROID, so callers only need to give the token string.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestReplaceDeviceToken(
    @SerializedName("token")
    private val token: String,

    @SerializedName("type")
    private val type: String = "ANDROID"
)
