/*
 * Mobile verification succeeds as one of two cases: an existing customer with profile data and a
 * temporary token, or NewUser, which carries nothing.
 */
package com.evnevik.customer.data.model.result.verifyMobile

import com.google.gson.annotations.SerializedName

sealed class VerifyMobileSuccess {

    /**
     * Gson fills these fields from the snake_case keys named in SerializedName, and email is the
     * only one that may be null.
     */
    data class ExistingUser(
        @SerializedName("customer_id")
        var customerId: String,
        @SerializedName("customer_first_name")
        var firstName: String,
        @SerializedName("customer_last_name")
        var lastName: String,
        @SerializedName("customer_email")
        var email: String?,
        @SerializedName("temp_access_token")
        var tempAccessToken: String
    ) : VerifyMobileSuccess()

    object NewUser: VerifyMobileSuccess()

}
