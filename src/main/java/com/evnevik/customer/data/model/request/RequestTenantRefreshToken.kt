/*
 * Refresh body holding only refresh_token, with no type field, unlike RequestRefreshToken.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestTenantRefreshToken(
    @SerializedName(value = "refresh_token") private val refreshToken: String,
)
