/*
 * Success result for a tenant lookup, wrapping exactly one Tenant value.
 */
package com.evnevik.customer.data.model.result.getTenant

import com.evnevik.customer.data.model.tenant.Tenant

sealed class GetTenantSuccess {

    data class Success(val tenant: Tenant) : GetTenantSuccess()
}
