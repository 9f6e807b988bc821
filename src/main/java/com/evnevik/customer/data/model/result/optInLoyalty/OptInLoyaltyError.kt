/*
 * Sealed failure type with an Error case that holds a private message string.
 */
package com.evnevik.customer.data.model.result.optInLoyalty

sealed class OptInLoyaltyError {
    data class Error(private val message:String):OptInLoyaltyError()
}
