package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * All three fields are nullable, so a caller can leave out any detail it does not have.
 */
data class RequestOptInLoyalty(
    @SerializedNameAnnotation("date_of_birth")
    private val dateOfBirth: String?,

    @SerializedNameAnnotation("gender_code")
    private val gender: String?,

    @SerializedNameAnnotation("nationality")
    private val nationality: String?
)
