/*
 * Requests an SMS verification code for a phone number under the current tenant, sending an App
 * Check token and the caller's auth token. Only the HTTP status picks the result: 204 is success,
 * 400 is an invalid number, 429 is too many requests, and anything else is an error with the
 * status message.
 */
package customer.auth

import com.evnevik.customer.data.model.request.RequestVerificationCode
import com.evnevik.customer.data.model.result.subscribeMobile.SubscribeMobileError
import com.evnevik.customer.data.model.result.subscribeMobile.SubscribeMobileSuccess
import com.google.firebase.appcheck.FirebaseAppCheck
import kotlinx.coroutines.tasks.await
import result.ErrorResult
import result.Result
import result.SuccessResult
import java.net.HttpURLConnection

suspend fun RegisterRepository.subscribeMobileCoroutine(
    mobilePhoneNumber: String,
    authToken: String
): Result {
    val tenant = tenantRepository.tenant
        ?: return ErrorResult(
            SubscribeMobileError.Error("No tenant available")
        )
    // An empty token is sent when App Check fails
    val fbtoken = try {
        // Passing false lets App Check reuse a cached token while it is valid instead of forcing a
        // refresh.
        FirebaseAppCheck.getInstance().getAppCheckToken(false).await().token
    } catch (e: Exception) {
        ""
    }
    // Spaces are removed, so "99 12 34" is sent as "991234".
    val requestVerificationCode =
        RequestVerificationCode(mobilePhoneNumber.replace(" ", ""))
    val response = registerWebService.requestVerificationCode(
        tenant.id,
        tenant.config.exclusive,
        fbtoken,
        authToken,
        requestVerificationCode
    )
    val responseCode: Int = response.raw().code
    val responseMessage = response.raw().message
    return when (responseCode) {
        HttpURLConnection.HTTP_NO_CONTENT -> SuccessResult(
            SubscribeMobileSuccess
        )
        HttpURLConnection.HTTP_BAD_REQUEST -> ErrorResult(
            SubscribeMobileError.InvalidPhoneNumber
        )
        // HttpURLConnection has no constant for 429, so the raw code is matched.
        429 -> ErrorResult(
            SubscribeMobileError.TooManyRequests
        )
        else -> ErrorResult(
            SubscribeMobileError.Error(responseMessage)
        )
    }
}
