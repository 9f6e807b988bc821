/*
 * Holds one split, whose id is null when absent from input.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import kotlinx.serialization.Serializable

@Serializable
data class Split(
    val id: String? = null
)
