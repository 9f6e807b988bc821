/*
 * Verifies a code for a phone number and reports the outcome through the view model's events and
 * state. It needs both an FCM token and a number; if either is missing, it emits a generic error
 * event. Otherwise the repository call runs through execute, which returns either a success or an
 * error result. On success the number is stored.
 */
package app.profile.verify

import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileError
import customer.auth.verifyMobileCoroutine
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel
import com.ecabsmobileapplication.R
import ui.text.UiText
import kotlinx.coroutines.flow.update
import result.ErrorResult
import result.SuccessResult

internal suspend fun verifyCodeCoroutine(viewModel: EditPhoneViewModel, number: String?, code: String) {
        val fcmToken = viewModel.fetchFcmToken()
        if (fcmToken != null && number != null) {
            when(
                val result = viewModel.registerRepository.execute(
                    VerifyMobileError.Error("Error verifying code")
                ) {
                    viewModel.registerRepository.verifyMobileCoroutine(
                        number,
                        fcmToken,
                        code,
                    )
                }
            ) {
                is SuccessResult -> viewModel.updatePhoneNumber(number)
                is ErrorResult -> {
                    // Only InvalidCode gets its own event, so the screen marks the pin without a
                    // banner; every other error maps to the generic message.
                    if (result.error is VerifyMobileError.InvalidCode) {
                        viewModel.events.emit(VerifyPhoneEvent.InvalidCodeEvent)
                    } else {
                        viewModel.events.emit(ShowErrorEvent(UiText(R.string.error_generic)))
                    }
                }
            }
        } else {
            viewModel.events.emit(ShowErrorEvent(UiText(R.string.error_generic)))
        }
        // This runs after every branch, so loading stops whether verification succeeded, failed or
        // was skipped.
        viewModel.uiStateFlow.update { it.copy(isLoading = false) }
}
