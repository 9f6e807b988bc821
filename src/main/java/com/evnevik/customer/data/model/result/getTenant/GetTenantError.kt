/*
 * Tenant failures: an error with a private message, or the shared NoTenantFound singleton.
 */
package com.evnevik.customer.data.model.result.getTenant

sealed class GetTenantError {
    data class Error(private val message: String) : GetTenantError()
    object NoTenantFound : GetTenantError()
}
