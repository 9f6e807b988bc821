/*
 * Failure result for credit card fetches, holding only a message.
 */
package com.evnevik.customer.data.model.result.getCreditCards

sealed class GetCreditCardsError {

    data class Error(val message: String) : GetCreditCardsError()
}
