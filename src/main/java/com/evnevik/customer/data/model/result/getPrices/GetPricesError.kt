/*
 * Failure result for loading prices, carrying only a message string.
 */
package com.evnevik.customer.data.model.result.getPrices

sealed class GetPricesError {
    data class Error(val message: String): GetPricesError()
}
