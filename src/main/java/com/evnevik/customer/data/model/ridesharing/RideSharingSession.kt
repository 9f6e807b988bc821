/*
 * Ride-sharing session record whose SerialName annotations bind each property to a snake_case JSON
 * key.
 */
package com.evnevik.customer.data.model.ridesharing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RideSharingSession(
    @SerialName("booking_id")
    val bookingId: String,
    @SerialName("generated_link")
    val generatedLink: String,
    @SerialName("sharing_code")
    val sharingCode: String
)
