/*
 * Registration body of five caller-supplied strings plus registration_channel, which defaults to
 * MOBILE. The fields are private and have no getters, so they are read only by Gson reflection or
 * the generated data-class methods.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestRegister(

    @SerializedName("first_name")
    private var firstName: String,

    @SerializedName("last_name")
    private var lastName: String,

    @SerializedName("email")
    private var email: String,

    @SerializedName("mobile_phone")
    private var mobile_phone: String,

    @SerializedName("locale")
    private var locale: String,

    @SerializedName("registration_channel")
    private val channel: String = "MOBILE"
)
