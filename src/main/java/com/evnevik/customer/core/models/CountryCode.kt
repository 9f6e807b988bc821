/*
 * Serializable country dialing record; flagResId is excluded from serialization, so decoded
 * instances get 0.
 */
package com.evnevik.customer.core.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CountryCode(
    val name: String,
    val dialCode: String,
    val code: String,
    @Transient val flagResId: Int = 0
)
