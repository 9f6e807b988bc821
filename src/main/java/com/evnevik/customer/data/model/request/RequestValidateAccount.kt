/*
 * Request body that sends a PIN under the pin key.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestValidateAccount(
        @SerializedName("pin") private var pin: String
)
