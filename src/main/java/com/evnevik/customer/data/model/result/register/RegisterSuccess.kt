/*
 * Sealed success type whose Success case carries customer identity fields and a temporary access
 * token read from JSON.
 */
package com.evnevik.customer.data.model.result.register

import com.google.gson.annotations.SerializedName

sealed class RegisterSuccess {
    /**
     * Gson matches these properties to JSON by their SerializedName keys, so a property can be
     * renamed without changing the mapping.
     */
    data class Success(
        @SerializedName("customer_id")
        var customerId: String,
        @SerializedName("customer_first_name")
        var firstName: String,
        @SerializedName("customer_last_name")
        var lastName: String,
        @SerializedName("customer_email")
        var email: String,
        @SerializedName("temp_access_token")
        var tempAccessToken: String,
    ) : RegisterSuccess()
}
