/*
 * Failure result for loyalty info fetches, holding only a message.
 */
package com.evnevik.customer.data.model.result.getLoyaltyInfo

sealed class GetLoyaltyInfoError {
    data class Error(val message: String) : GetLoyaltyInfoError()
}
