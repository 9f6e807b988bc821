/*
 * Request body sending a device token, a mobile number and a verification code together under
 * snake_case keys.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestVerifyMobile(
        @SerializedName("device_token") private val deviceToken: String,
        @SerializedName("mobile_number") private val mobileNumber: String,
        @SerializedName("verification_code") private val verificationCode: String
)
