/*
 * Failure result for customer fetches, holding only a message string.
 */
package com.evnevik.customer.data.model.result.getCustomer

sealed class GetCustomerError {

    data class Error(val message: String) : GetCustomerError()
}
