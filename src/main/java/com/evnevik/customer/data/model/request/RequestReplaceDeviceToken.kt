package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Device token request; type defaults to "ANDROID" unless a caller passes another value.
 */
data class RequestReplaceDeviceToken(
    @SerializedNameAnnotation("token")
    private val token: String,

    @SerializedNameAnnotation("type")
    private val type: String = "ANDROID"
)
