/*
 * Serializable holder for a single payment link string, with no other fields or validation.
 */
package com.evnevik.customer.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class AdyenPaymentLink(
    val link: String
)
