package com.evnevik.customer.data.model.result.verifyMobile

import json.SerializedNameAnnotation

sealed class VerifyMobileSuccess {

    /**
     * Each field is bound to the snake_case key named in its annotation, so renaming a property
     * leaves the mapping unchanged.
     */
    data class ExistingUser(
        @SerializedNameAnnotation("customer_id")
        var customerId: String,
        @SerializedNameAnnotation("customer_first_name")
        var firstName: String,
        @SerializedNameAnnotation("customer_last_name")
        var lastName: String,
        @SerializedNameAnnotation("customer_email")
        var email: String?,
        @SerializedNameAnnotation("temp_access_token")
        var tempAccessToken: String
    ) : VerifyMobileSuccess()

    /**
     * Carries no data, unlike ExistingUser.
     */
    object NewUser: VerifyMobileSuccess()

}
