/*
 * Registers a new customer for the current tenant and, on success, replaces the local customer
 * cache with the returned identity. The request sends the device locale tag as the language. A 409
 * becomes EmailAlreadyUsed, and any other failure carries the HTTP status message.
 */
package customer.auth

import com.evnevik.customer.data.model.request.RequestRegister
import com.evnevik.customer.data.model.result.register.RegisterError
import com.evnevik.customer.data.model.result.register.RegisterSuccess
import com.evnevik.customer.data.model.table.Customer
import result.ErrorResult
import result.Result
import result.SuccessResult
import java.net.HttpURLConnection
import java.util.Locale

suspend fun RegisterRepository.registerCustomerCoroutine(
    phonePrefix: String,
    phoneNumber: String,
    firstName: String,
    lastName: String,
    email: String
): Result {
    // Returns before any network call when no tenant is set.
    val tenant = tenantRepository.tenant
        ?: return ErrorResult(
            RegisterError.Error("No tenant available")
        )
    // Prefix and number are joined with spaces removed, so "+356" and "99 12 34" become
    // "+356991234".
    val mobilePhone = "$phonePrefix$phoneNumber".replace(" ", "")
    val languageCode = Locale.getDefault().toLanguageTag()
    val registerRequest = RequestRegister(
        firstName,
        lastName,
        email,
        mobilePhone,
        languageCode
    )
    val response =
        registerWebService.registerCustomer(tenant.id, tenant.config.exclusive, registerRequest)
    val responseCode: Int = response.raw().code
    val responseMessage = response.raw().message
    if (response.raw().isSuccessful) {
        // A successful response with no body throws here rather than returning an ErrorResult.
        val successResult = requireNotNull(response.body()) as RegisterSuccess.Success
        successResult.run {
            val customerUserData = Customer(
                customerId = customerId,
                firstName = firstName,
                lastName = lastName,
                email = email
            )
            // Clearing first leaves only the newly registered customer in the cache.
            customerCacheDao.deleteAll()
            customerCacheDao.insert(customerUserData)
        }
        return SuccessResult(successResult)
    } else {
        return when (responseCode) {
            HttpURLConnection.HTTP_CONFLICT -> ErrorResult(
                RegisterError.EmailAlreadyUsed
            )
            else -> ErrorResult(
                RegisterError.Error(responseMessage)
            )
        }
    }
}
