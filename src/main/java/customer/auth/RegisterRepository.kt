package customer.auth

import app.database.BaseRepository
import app.database2.CustomerCacheDao
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.result.subscribeMobile.SubscribeMobileError
import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileError
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import result.ErrorResult
import result.SuccessResult
import tenant.TenantRepository
import ui.text.UiText

/**
 * Holds the API, tenant source and customer cache that the register, subscribe and verify calls
 * share.
 */
class RegisterRepository(
    val registerWebService: CustomerAuthApi,
    val tenantRepository: TenantRepository,
    val customerCacheDao: CustomerCacheDao,
) : BaseRepository() {

    /**
     * Asks for an SMS code for [phoneNumber] (a signed-in customer changing the number), with the
     * messaging token as the device token.
     */
    suspend fun subscribeToCustomerAccount(
        phoneNumber: String,
        onSuccess: suspend () -> Unit,
        onError: suspend (UiText) -> Unit,
    ) {
        val deviceToken = fetchDeviceToken() ?: return onError(UiText(R.string.error_generic))
        val result = execute(SubscribeMobileError.Error("Error subscribing mobile")) {
            subscribeMobileCoroutine(phoneNumber, deviceToken)
        }
        if (result is SuccessResult) {
            onSuccess()
        } else if ((result as ErrorResult).error == SubscribeMobileError.TooManyRequests) {
            onError(UiText(R.string.register_number_too_many_tries))
        } else {
            onError(UiText(R.string.error_generic))
        }
    }

    /**
     * Checks the SMS [code] for [phoneNumber]; the device token must be the one the code was
     * asked for with.
     */
    suspend fun verifySubscriptionFromCustomerAccount(
        phoneNumber: String?,
        code: String,
        onSuccess: suspend () -> Unit,
        onError: suspend (UiText) -> Unit,
    ) {
        val deviceToken = fetchDeviceToken()
        if (deviceToken == null || phoneNumber == null) {
            return onError(UiText(R.string.error_generic))
        }
        val result = execute(VerifyMobileError.Error("Error verifying code")) {
            verifyMobileCoroutine(phoneNumber, deviceToken, code)
        }
        if (result is SuccessResult) {
            onSuccess()
        } else if ((result as ErrorResult).error == VerifyMobileError.InvalidCode) {
            onError(UiText(R.string.verify_phone_error_title))
        } else {
            onError(UiText(R.string.error_generic))
        }
    }

    /** The messaging token of this install, or null when it cannot be had. */
    private suspend fun fetchDeviceToken(): String? =
        try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            null
        }
}
