/*
 * Failure result for tenant availability, with a private message shown only by toString.
 */
package com.evnevik.customer.data.model.result.getTenantAvailability

sealed class GetTenantAvailabilityError {

    data class Error(private val message: String) : GetTenantAvailabilityError()
}
