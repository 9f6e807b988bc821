/*
 * Gets a new token for the provider's AuthSession and stores the result in the authenticator's
 * cachedRefreshToken. A cached token whose exp, read as epoch milliseconds, is still in the future
 * returns true at once. A refresh token in UUID form is tried first with the tenant repository,
 * and the web service is called synchronously when that is skipped or gives nothing.
 */
package legal

import app.di.CustomerApplication
import auth.AuthSession
import com.evnevik.customer.data.model.request.RequestRefreshToken
import java.time.Instant
import java.util.UUID

/**
 * Refreshes the session's access token and returns whether a valid token is available afterwards.
 */
internal suspend fun TokenRefreshAuthenticator.refreshToken(): Boolean {
    cachedRefreshToken?.takeIf { Instant.now().isBefore(Instant.ofEpochMilli(it.exp.toLong())) }?.let {
        return true
    }
    val token = (tokenRepositoryProvider.get() as AuthSession).run {
        try {
            val customerRefreshToken = refreshToken

            // A refresh token in UUID form belongs to a tenant customer
            val isTenantToken = try {
                UUID.fromString(customerRefreshToken)
                true
            } catch (e: Exception) {
                false
            }
            if (isTenantToken) {
                val customerId = customerRepository.getCustomer()?.customerId
                if (customerId != null) {
                    val tenantToken = tenantCustomerRepository.refreshToken(
                        customerGuid = customerId,
                        refreshToken = customerRefreshToken
                    )
                    if (tenantToken != null) {
                        accessToken = tenantToken.accessToken
                        return@run tenantToken.toResponseRefreshToken()
                    }
                }
            }

            val response = tokenWebService.refreshToken(
                RequestRefreshToken(
                    refreshToken = customerRefreshToken
                )
            ).execute()
            // A 401 also logs the customer out, and any failed response clears the access token,
            // so the interceptor stops adding a bearer header.
            if (!response.isSuccessful) {
                if (response.code() == 401) {
                    (authListener as CustomerApplication).logout(true, false)
                }
                accessToken = ""
                return@run null
            }

            try {
                val resultResponse = requireNotNull(response.body())
                accessToken = resultResponse.accessToken
                resultResponse
            } catch (e: Exception) {
                null
            }
        } catch (e: Exception) {
            // Any exception from the repositories or the call gives null, and the function then
            // returns false.
            null
        }
    }
    // A null result also replaces the cache, so a later call cannot return early on an older
    // token.
    cachedRefreshToken = token
    return token != null
}
