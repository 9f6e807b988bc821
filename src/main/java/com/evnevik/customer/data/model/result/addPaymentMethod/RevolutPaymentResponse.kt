/*
 * Holds a payment's id, state, customer, checkout action and optional failure, as decoded by
 * kotlinx.serialization.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import kotlinx.serialization.Serializable

/**
 * Fields with a null default may be missing from the input; the others must be present, or
 * decoding throws.
 */
@Serializable
data class RevolutPaymentResponse(
    val id: String,
    val state: String,
    val customerActionRequired: Boolean,
    val adapter: String,
    val paymentMethod: String? = null,
    val customer: Customer,
    val serviceProvider: String? = null,
    val subject: Subject,
    val splits: List<Split>? = null,
    val checkoutAction: CheckoutAction,
    val failure: Failure? = null,
    val metadata: Metadata
)
