/*
 * Authenticates a user by phone number against the current tenant, and reads or writes the session
 * tokens in one private shared-preferences file keyed by the companion constants. authenticateUser
 * takes the tenant from TenantRepository, builds a request from its id and config, posts it
 * through TokenWebService, and maps the response to a SuccessResult or ErrorResult. The access
 * token can be read and written here, while the refresh token is only read. The user id comes from
 * CustomerRepository and the tenant code from AuthListener.
 */
package auth

import android.content.Context
import app.customer.CustomerRepository
import app.database.BaseRepository
import com.evnevik.customer.data.model.request.RequestAuthenticateUser
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserError
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserSuccess
import legal.AuthListener
import tenantcustomer.TenantCustomerRepository
import result.ErrorResult
import result.Result
import result.SuccessResult
import tenant.TenantRepository

class AuthSession(
    val context: Context,
    val authListener: AuthListener,
    val tokenWebService: TokenWebService,
    private val tenantRepository: TenantRepository,
    val customerRepository: CustomerRepository,
    val tenantCustomerRepository: TenantCustomerRepository
) : BaseRepository() {

    /** Authenticate user */
    suspend fun authenticateUser(phoneNumber: String): Result {
        // With no tenant the let block is skipped, and the elvis branch returns the "No tenant
        // available" error without any network call.
        val tenant = tenantRepository.tenant
        return tenant?.let {
            // The phone number goes out as the username, and tenant exclusivity mirrors the
            // tenant's isCustomerAuthEnabled flag.
            val request = RequestAuthenticateUser(
                username = phoneNumber,
                tenantId = it.id,
                tenantExclusivity = it.config.isCustomerAuthEnabled
            )
            val response = tokenWebService.authenticateUser(request)
            // On a failed response the error carries the HTTP message; on success a null body throws
            // instead of giving a SuccessResult.
            if (response.isSuccessful) {
                val body = requireNotNull(response.body())
                SuccessResult(body)
            } else {
                ErrorResult(AuthenticateUserError.Error(response.message()))
            }
        } ?: ErrorResult(AuthenticateUserError.Error("No tenant available"))
    }

    /**
     * Each read and write opens the preferences file again; the setter uses commit, so the write
     * completes before the setter returns.
     */
    var accessToken: String
        get() {
            var token = ""
            context?.let {
                token = requireNotNull(
                    it.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                        .getString(PREF_ACCESS_TOKEN, "")
                )
            }
            return token
        }
        set(accessToken) {
            context?.let {
                it.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(PREF_ACCESS_TOKEN, accessToken)
                    .commit()
            }
        }

    /**
     * Nothing in this class stores the refresh token, so this returns only what was written
     * elsewhere under PREF_REFRESH_TOKEN.
     */
    val refreshToken: String
        get() {
            var token = ""
            context?.let {
                token = requireNotNull(
                    it.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                        .getString(PREF_REFRESH_TOKEN, "")
                )
            }
            return token
        }

    /** Id of the customer signed in on this device; blank before the first sign-in. */
    fun userId(): String = customerRepository.getCustomer()?.customerId.orEmpty()

    fun getTenantCode(): String? = authListener.getTenantCode()

    companion object {
        private const val PREF_NAME = "evnevik_prefs"
        private const val PREF_ACCESS_TOKEN = "pref_access_token"
        private const val PREF_REFRESH_TOKEN = "pref_refresh_token"
    }
}
