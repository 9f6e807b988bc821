/*
 * Refresh body whose type defaults to the literal refresh_token, so callers only need to supply
 * the token.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestRefreshToken(
    @SerializedName("refresh_token")
    private val refreshToken: String,

    @SerializedName("type")
    private val type: String = "refresh_token"
)
