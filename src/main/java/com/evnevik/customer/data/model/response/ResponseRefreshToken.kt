/*
 * Token refresh response: the access token and its exp integer are public, while the refresh token
 * stays private.
 */
package com.evnevik.customer.data.model.response

import com.google.gson.annotations.SerializedName

data class ResponseRefreshToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("exp")
    val exp: Int,
    @SerializedName("refresh_token")
    private val refreshToken: String
)
