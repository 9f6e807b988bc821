/*
 * Serializable record holding a required id and an optional type that defaults to null.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import kotlinx.serialization.Serializable

@Serializable
public data class Subject(
    public val id: String,
    public val type: String? = null,
)
