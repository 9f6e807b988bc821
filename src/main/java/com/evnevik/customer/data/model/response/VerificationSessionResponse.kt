/*
 * Serializable pair of a verification session's id and its url.
 */
package com.evnevik.customer.data.model.response

import kotlinx.serialization.Serializable

@Serializable
data class VerificationSessionResponse(
    val id: String,
    val url: String
)
