/*
 * Failure result for promotions, with a private message shown only by toString.
 */
package com.evnevik.customer.data.model.result.getPromotions

sealed class GetPromotionsError {

    data class Error(private val message: String) : GetPromotionsError()
}
