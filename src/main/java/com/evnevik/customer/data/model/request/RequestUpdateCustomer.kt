/*
 * Request body for a customer update; Gson writes each property under the snake_case key in its
 * annotation, and all five default to null.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestUpdateCustomer(
        @SerializedName("first_name") private val name: String? = null,
        @SerializedName("last_name") private val surname: String? = null,
        @SerializedName("mobile_phone") private val phone: String? = null,
        @SerializedName("email") private val email: String? = null,
        @SerializedName("locale") private val locale: String? = null,
)
