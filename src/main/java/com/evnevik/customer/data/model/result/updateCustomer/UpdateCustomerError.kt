/*
 * Sealed failure type: an ExistingInfo singleton, or an Error holding a private message string.
 */
package com.evnevik.customer.data.model.result.updateCustomer

sealed class UpdateCustomerError() {
    object ExistingInfo: UpdateCustomerError()
    data class Error(private val message:String): UpdateCustomerError()
}
