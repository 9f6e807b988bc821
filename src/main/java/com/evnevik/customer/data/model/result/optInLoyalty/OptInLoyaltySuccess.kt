/*
 * Sealed success type with a Success singleton object that carries no data.
 */
package com.evnevik.customer.data.model.result.optInLoyalty

sealed class OptInLoyaltySuccess {
    object Success : OptInLoyaltySuccess()
}
