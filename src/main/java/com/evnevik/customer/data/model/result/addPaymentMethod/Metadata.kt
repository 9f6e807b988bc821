/*
 * Optional string fields attached to an add-payment-method result; each defaults to null when its
 * key is absent.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import kotlinx.serialization.Serializable

@Serializable
data class Metadata(
    val revolutCustomerId: String? = null,
    val orderId: String? = null,
    val clientToken: String? = null,
    val subjectType: String? = null,
    val bookingId: String? = null,
)
