/*
 * Runs one phone-subscription attempt for the edit-phone screen. It fetches an FCM token, calls
 * the subscribe request through registerRepository.execute, and reports the outcome as events on
 * viewModel.events. A failure stops the countdown timer and emits an error event chosen by error
 * type, while success emits VerificationCodeSent. Every path ends by clearing isLoading in
 * uiStateFlow.
 */
package app.profile.verify

import com.evnevik.customer.data.model.result.subscribeMobile.SubscribeMobileError
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel
import com.ecabsmobileapplication.R
import customer.auth.subscribeMobileCoroutine
import result.ErrorResult
import result.SuccessResult
import ui.text.UiText

class EditPhoneSubscribeCoroutine(
    private val viewModel: EditPhoneViewModel,
    private val phone: String
) {
    suspend operator fun invoke() {
        // Without a token no request is sent: the timer is ended, a generic error is shown,
        // loading is cleared, and the function returns early.
        val fcmToken: String =
            viewModel.fetchFcmToken()
                ?: run {
                    viewModel.countdownTimer.onFinish()
                    viewModel.countdownTimer.cancel()
                    val events = viewModel.events
                    val ui_text = ShowErrorEvent(
                        UiText(R.string.error_generic)
                    )
                    events.emit(ui_text)
                    val currentStat2 = viewModel.uiStateFlow
                    var prevStat: VerifyPhoneUiState
                    do {
                        prevStat = currentStat2.value
                    } while (!currentStat2.compareAndSet(
                            prevStat,
                            prevStat.copy(isLoading = false)
                        )
                    )
                    return
                }


        val result =
            viewModel.registerRepository.execute(
                SubscribeMobileError.Error("Error subscribing mobile"),
            ) { viewModel.registerRepository.subscribeMobileCoroutine(phone, fcmToken) }
        if (result is SuccessResult) {
            viewModel.events.emit(VerificationCodeSent)
        } else if (result is ErrorResult) {
            // The timer's finish callback is run directly and then the timer is cancelled, so the
            // countdown ends at once on any failure.
            viewModel.countdownTimer.onFinish()
            viewModel.countdownTimer.cancel()
            // The cast expects every error from this call to be a SubscribeMobileError; only
            // InvalidPhoneNumber and TooManyRequests get their own events, and every other error
            // shows the generic message.
            val error = result.error as SubscribeMobileError
            if (error is SubscribeMobileError.InvalidPhoneNumber) {
                viewModel.events.emit(InvalidPhoneNumberEvent)
            } else if (error is SubscribeMobileError.TooManyRequests) {
                viewModel.events.emit(
                    ShowErrorEvent(
                        UiText(R.string.register_number_too_many_tries)
                    )
                )
            } else {
                viewModel.events.emit(
                    ShowErrorEvent(
                        UiText(R.string.error_generic)
                    )
                )
            }
        }
        val currentStat = viewModel.uiStateFlow
        var prevState: VerifyPhoneUiState
        // compareAndSet is retried until no concurrent update slipped in between the read and the
        // write, so only isLoading changes and fields written meanwhile are kept.
        do {
            prevState = currentStat.value
        } while (!currentStat.compareAndSet(prevState, prevState.copy(isLoading = false)))
    }
}
