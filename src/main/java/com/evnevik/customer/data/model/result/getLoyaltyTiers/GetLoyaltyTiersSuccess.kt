/*
 * Success result for loading loyalty tiers, wrapping the returned LoyaltyTier list.
 */
package com.evnevik.customer.data.model.result.getLoyaltyTiers

import com.evnevik.customer.data.model.loyalty.LoyaltyTier

sealed class GetLoyaltyTiersSuccess {
    data class Success(val tiers: List<LoyaltyTier>): GetLoyaltyTiersSuccess()
}
