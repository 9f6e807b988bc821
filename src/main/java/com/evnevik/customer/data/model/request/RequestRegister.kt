package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Registration body; the Kotlin names differ from the snake_case JSON keys, and
 * registration_channel defaults to "MOBILE".
 */
data class RequestRegister(

    @SerializedNameAnnotation("first_name")
    private var firstName: String,

    @SerializedNameAnnotation("last_name")
    private var lastName: String,

    @SerializedNameAnnotation("email")
    private var email: String,

    @SerializedNameAnnotation("mobile_phone")
    private var mobile_phone: String,

    @SerializedNameAnnotation("locale")
    private var locale: String,

    @SerializedNameAnnotation("registration_channel")
    private val channel: String = "MOBILE"
)
