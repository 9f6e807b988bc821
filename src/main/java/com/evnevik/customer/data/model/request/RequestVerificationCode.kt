/*
 * Request body asking for a verification code for a mobile number; the delivery method defaults to
 * SMS.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestVerificationCode(
        @SerializedName("mobile_number") private val mobileNumber: String,
        @SerializedName("verification_code_delivery_method")
        private val method: String = "SMS"
)
