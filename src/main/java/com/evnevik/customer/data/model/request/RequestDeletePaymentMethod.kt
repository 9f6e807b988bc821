/*
 * Serializable request body naming which customer's payment method to delete.
 */
package com.evnevik.customer.data.model.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestDeletePaymentMethod(
    val customerId: String,
    val paymentMethodId: String
)
