/*
 * Gson model of a tenant token refresh reply, which uses snake_case keys.
 */
package com.evnevik.customer.data.model.response

import com.google.gson.annotations.SerializedName

data class ResponseTenantRefreshToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("expires_on")
    val expiresOn: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String
) {
    /**
     * Keeps only accessToken, expiresIn and refreshToken, so expiresOn and tokenType are dropped.
     */
    fun toResponseRefreshToken() = ResponseRefreshToken(accessToken, expiresIn, refreshToken)
}
