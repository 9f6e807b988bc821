/*
 * An availability check that returns false is still a success, not an error.
 */
package com.evnevik.customer.data.model.result.getTenantAvailability

sealed class GetTenantAvailabilitySuccess {

    data class Success(val isTenantAvailable: Boolean) : GetTenantAvailabilitySuccess()
}
