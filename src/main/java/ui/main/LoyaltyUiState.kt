/*
 * Groups loyalty details with the membership and eligibility flags for display.
 */
package ui.main

import com.evnevik.customer.data.model.loyalty.LoyaltyInfo

data class LoyaltyUiState(
    val loyaltyInfo: LoyaltyInfo?,
    val isLoyaltyMember: Boolean,
    val isLoyaltyEligible: Boolean)
