/*
 * Failure result for loading loyalty tiers, carrying only a message string.
 */
package com.evnevik.customer.data.model.result.getLoyaltyTiers

sealed class GetLoyaltyTiersError {
    data class Error(val message: String): GetLoyaltyTiersError()
}
