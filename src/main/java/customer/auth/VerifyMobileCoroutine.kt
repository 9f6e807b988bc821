/*
 * Checks an SMS code for a phone number under the current tenant. A 200 carries an existing
 * customer, whose data replaces the local cache. A 204 means there is no account yet and yields
 * NewUser. A 409 means the code was wrong, and any other status is an error with the HTTP message.
 */
package customer.auth

import com.evnevik.customer.data.model.request.RequestVerifyMobile
import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileError
import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileSuccess
import com.evnevik.customer.data.model.table.Customer
import result.ErrorResult
import result.Result
import result.SuccessResult
import java.net.HttpURLConnection

suspend fun RegisterRepository.verifyMobileCoroutine(
    mobilePhoneNumber: String,
    authToken: String,
    verificationCode: String
): Result {
    val tenant = tenantRepository.tenant
        ?: return ErrorResult(
            VerifyMobileError.Error("No tenant available")
        )
    // The auth token goes both in the request body and as a separate call argument, and spaces are
    // stripped from the number.
    val requestVerifyMobile =
        RequestVerifyMobile(authToken, mobilePhoneNumber.replace(" ", ""), verificationCode)
    val response = registerWebService.verifyMobile(
        tenant.id,
        tenant.config.exclusive,
        authToken,
        requestVerifyMobile
    )
    val responseCode: Int = response.raw().code
    val responseMessage = response.raw().message
    if (responseCode == HttpURLConnection.HTTP_OK) {
        val verifyMobileSuccessExistingUser =
            requireNotNull(response.body()) as VerifyMobileSuccess.ExistingUser
        verifyMobileSuccessExistingUser.run {
            // A missing email is cached as an empty string.
            val customerUserData = Customer(
                customerId = customerId,
                firstName = firstName,
                lastName = lastName,
                email = email ?: ""
            )
            // Deleting first keeps only this customer in the cache.
            customerCacheDao.deleteAll()
            customerCacheDao.insert(customerUserData)
        }
        return SuccessResult(verifyMobileSuccessExistingUser)
    } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
        return SuccessResult(
            VerifyMobileSuccess.NewUser
        )
    } else if (responseCode == HttpURLConnection.HTTP_CONFLICT) {
        return ErrorResult(
            VerifyMobileError.InvalidCode
        )
    } else {
        return ErrorResult(
            VerifyMobileError.Error(responseMessage)
        )
    }
}
