package app.tracking

import app.booking2.getBookingsSuspend
import com.evnevik.customer.data.model.booking.tenant.MaskedPhone
import com.evnevik.customer.tracking.TrackingViewModel
import com.ecabsmobileapplication.R
import kotlinx.coroutines.CoroutineScope
import result.ErrorResult
import result.SuccessResult

/**
 * Fetches masked phone number from booking repository.
 * Strips whitespace from the number.
 *
 * @param viewModel TrackingViewModel instance
 * @param onPhoneNumber Callback when phone number is successfully fetched
 * @param onError Callback when fetch fails (receives error message resource ID)
 */
class MaskedPhoneCoroutine(
    private val viewModel: TrackingViewModel,
    private val onPhoneNumber: (String) -> Unit,
    private val onError: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.bookingsRepository.safeApiCall(
            "Error getting phone number"
        ) {
            viewModel.bookingsRepository.getBookingsSuspend()
        }
        
        // Results that are neither success nor error invoke neither callback.
        if (result is SuccessResult) {
            // Throws if the success data is not a MaskedPhone.
            val phoneNumber = result.data as MaskedPhone
            // Removes every whitespace character, including inner spaces, so "+1 234 5" becomes
            // "+12345".
            val formattedNumber = phoneNumber.targetPhoneNumber.filterNot { it.isWhitespace() }
            onPhoneNumber(formattedNumber)
        } else if (result is ErrorResult) {
            // Callers get only a generic message resource, not the underlying error.
            onError(R.string.error_generic)
        }
    }
}
