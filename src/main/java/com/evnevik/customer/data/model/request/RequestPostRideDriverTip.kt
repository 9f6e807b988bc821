/*
 * Serializable tip payload whose bookingId goes out under the JSON key service_id; language and
 * countryCode default to null.
 */
package com.evnevik.customer.data.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestPostRideDriverTip(
    val amount: Int,
    @SerialName("service_id")
    val bookingId: String,
    val language: String? = null,
    @SerialName("country_code")
    val countryCode: String? = null
)
