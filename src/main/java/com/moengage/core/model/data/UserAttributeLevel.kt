/*
 * Serializable enum with two attribute levels, PROJECT and PORTFOLIO.
 */
package com.moengage.core.model.data

import kotlinx.serialization.Serializable

@Serializable
internal enum class UserAttributeLevel {
    PROJECT,
    PORTFOLIO
}
