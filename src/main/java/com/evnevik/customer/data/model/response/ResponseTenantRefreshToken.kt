package com.evnevik.customer.data.model.response

import serialization.SerializedNameAnnotation

/**
 * Tenant token response; expiresOn and tokenType are parsed but never passed on.
 */
data class ResponseTenantRefreshToken(
    @SerializedNameAnnotation("access_token")
    val accessToken: String,
    @SerializedNameAnnotation("expires_in")
    val expiresIn: Int,
    @SerializedNameAnnotation("expires_on")
    val expiresOn: String,
    @SerializedNameAnnotation("refresh_token")
    val refreshToken: String,
    @SerializedNameAnnotation("token_type")
    val tokenType: String
) {
    /**
     * Maps to the shared refresh token type by keeping only the access token, expiry seconds and
     * refresh token.
     */
    fun toResponseRefreshToken() = ResponseRefreshToken(accessToken, expiresIn, refreshToken)
}
