/*
 * Serializable failure report whose fields are all nullable and default to null, so absent JSON
 * keys decode as null.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import kotlinx.serialization.Serializable

@Serializable
data class Failure(
    val module: String? = null,
    val failureCode: String? = null,
    val message: String? = null,
    val timestamp: String? = null,
)
