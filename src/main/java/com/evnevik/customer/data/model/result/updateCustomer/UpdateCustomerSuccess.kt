/*
 * Sealed success type exposing a stateless Success singleton for when-matching.
 */
package com.evnevik.customer.data.model.result.updateCustomer

sealed class UpdateCustomerSuccess {
    object Success: UpdateCustomerSuccess()
}
