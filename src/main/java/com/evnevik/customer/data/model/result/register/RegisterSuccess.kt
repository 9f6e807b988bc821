package com.evnevik.customer.data.model.result.register

import json.SerializedNameAnnotation

sealed class RegisterSuccess {
    /**
     * Annotated names map the snake_case JSON keys onto these properties; renaming a property
     * keeps its key, but changing an annotation breaks parsing. Every field is non-null.
     */
    data class Success(
        @SerializedNameAnnotation("customer_id")
        var customerId: String,
        @SerializedNameAnnotation("customer_first_name")
        var firstName: String,
        @SerializedNameAnnotation("customer_last_name")
        var lastName: String,
        @SerializedNameAnnotation("customer_email")
        var email: String,
        @SerializedNameAnnotation("temp_access_token")
        var tempAccessToken: String,
    ) : RegisterSuccess()
}
