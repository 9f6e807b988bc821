/*
 * Serializable request body carrying a customer id, with channel and return URL defaulting to
 * ANDROID and the app's revolut-pay deep link.
 */
package com.evnevik.customer.data.model.request.revolut

import kotlinx.serialization.Serializable

@Serializable
data class RequestAddRevolut(
    val customerId: String,
    val channel: String = "ANDROID",
    val returnUrl: String = "evnevik://revolut-pay",
)
