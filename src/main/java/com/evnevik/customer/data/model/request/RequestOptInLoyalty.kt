/*
 * Carries three optional loyalty opt-in fields. Gson writes each under its snake_case key, and the
 * gender value goes out as gender_code.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestOptInLoyalty(
    @SerializedName("date_of_birth")
    private val dateOfBirth: String?,

    @SerializedName("gender_code")
    private val gender: String?,

    @SerializedName("nationality")
    private val nationality: String?
)
