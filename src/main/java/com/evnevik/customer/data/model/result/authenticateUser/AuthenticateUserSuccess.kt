/*
 * Successful authentication result whose fields Gson fills from the JSON keys named by
 * SerializedName.
 */
package com.evnevik.customer.data.model.result.authenticateUser

import com.google.gson.annotations.SerializedName

sealed class AuthenticateUserSuccess {
    /**
     * Only the two tokens are public; exp stays private inside the class.
     */
    data class Success(
        @SerializedName("access_token") var accessToken: String,
        @SerializedName("exp") private var exp: Int,
        @SerializedName("refresh_token") var refreshToken: String
    ) : AuthenticateUserSuccess()
}
