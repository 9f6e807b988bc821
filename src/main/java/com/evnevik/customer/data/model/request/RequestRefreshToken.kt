package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Refresh request; type defaults to "refresh_token", so callers normally pass only the token.
 */
data class RequestRefreshToken(
    @SerializedNameAnnotation("refresh_token")
    private val refreshToken: String,

    @SerializedNameAnnotation("type")
    private val type: String = "refresh_token"
)
