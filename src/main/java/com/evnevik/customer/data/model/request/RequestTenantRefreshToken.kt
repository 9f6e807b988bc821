package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Unlike RequestRefreshToken, this body sends only refresh_token, with no type field.
 */
data class RequestTenantRefreshToken(
    @SerializedNameAnnotation(value = "refresh_token") private val refreshToken: String,
)
