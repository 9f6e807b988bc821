package tenantcustomer

import com.evnevik.customer.data.model.request.RequestTenantRefreshToken
import com.evnevik.customer.data.model.response.ResponseTenantRefreshToken

/** Refreshes the access token of a customer whose refresh token the tenant issued (UUID form). */
class TenantCustomerRepository(private val webService: TenantCustomerWebService) {

    /** The new token, or null when the tenant refuses the refresh token. */
    suspend fun refreshToken(customerGuid: String, refreshToken: String): ResponseTenantRefreshToken? {
        val response = webService.refreshToken(customerGuid, RequestTenantRefreshToken(refreshToken))
        return if (response.isSuccessful) response.body() else null
    }
}
