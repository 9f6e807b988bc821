/*
 * Serializable payload holding just a booking id, written under the JSON key booking_id.
 */
package com.evnevik.customer.data.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestRideSharingSession(
    @SerialName("booking_id")
    val bookingId: String
)
