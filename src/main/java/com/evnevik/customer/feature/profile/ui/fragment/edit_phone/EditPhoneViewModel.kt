/*
 * Holds the phone-change flow that ChangePhoneFragment and VerifyPhoneFragment share through the
 * activity. The state starts with the stored customer's number. requestVerificationCode then
 * either replays the default events, declines while the countdown runs, or starts the timer and
 * launches the subscribe coroutine. verifyCode marks the code as sent and launches verification.
 * updatePhoneNumber saves the number on the server, copies it into the stored customer after
 * success, and emits a success or error event. One-off outcomes go through events rather than
 * state.
 */
package com.evnevik.customer.feature.profile.ui.fragment.edit_phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evnevik.customer.data.model.request.RequestUpdateCustomer
import com.ecabsmobileapplication.R
import com.google.firebase.messaging.FirebaseMessaging
import result.ErrorResult
import result.SuccessResult
import dagger.hilt.android.lifecycle.HiltViewModel
import app.customer.CustomerRepository
import customer.auth.RegisterRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.profile.verify.MultiCountDownTimer
import app.profile.verify.EditPhoneEmitCoroutine
import app.profile.verify.EditPhoneEmitOnceCoroutine
import app.profile.verify.EditPhoneSubscribeCoroutine
import app.profile.verify.verifyCodeCoroutine
import app.profile.verify.VerifyPhoneUiState
import app.profile.verify.ShowErrorEvent
import app.profile.verify.VerifySuccessEvent
import ui.text.UiText
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@HiltViewModel
class EditPhoneViewModel @Inject constructor(
    private val customerRepository: CustomerRepository,
    val registerRepository: RegisterRepository
) : ViewModel() {

    /**
     * Written here and by the coroutine classes that receive this view model; screens read it
     * through the read-only uiState.
     */
    val uiStateFlow = MutableStateFlow(VerifyPhoneUiState(false, false, null, null, 0L))
    val uiState: StateFlow<VerifyPhoneUiState> = uiStateFlow.asStateFlow()

    /**
     * With no replay or buffer, an emit with no active collector is lost, and with collectors it
     * suspends until each has received it.
     */
    val events = MutableSharedFlow<Any>()

    /**
     * Receives the view model, which the state's countdown value suggests it updates as it ticks.
     */
    val countdownTimer = MultiCountDownTimer(this)

    /**
     * Seeds phoneNumber so requestVerificationCode can compare a request with the current number;
     * with no stored customer it stays at its initial value.
     */
    init {
        val customer = customerRepository.getCustomer()
        customer?.let {
            uiStateFlow.update { state ->
                state.copy(phoneNumber = it.mobilePhone)
            }
        }
    }

    /**
     * Turns the Firebase token Task into a suspension: success resumes with the token, and failure
     * throws the Task's exception in the caller.
     */
    suspend fun fetchFcmToken(): String? {
        return suspendCoroutine { continuation ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token -> continuation.resume(token) }
                .addOnFailureListener { e -> continuation.resumeWithException(e) }
        }
    }

    /**
     * Example: the same number with isPhoneNumberUpdate false only re-emits the default events.
     * Otherwise the number is stored, and a countdown above 0 emits the once-events. At 0 the
     * timer starts, loading is set and the account subscription is launched.
     */
    fun requestVerificationCode(phoneNumber: String, isPhoneNumberUpdate: Boolean) {
        if (uiStateFlow.value.phoneNumber == phoneNumber && !isPhoneNumberUpdate) {
            viewModelScope.emitDefaultEvents()
            return
        }
        // Stored before the countdown check, so even a declined request changes the number that
        // verifyCode later uses.
        uiStateFlow.update { it.copy(phoneNumber = phoneNumber) }
        // A running countdown means a code was sent recently, so no new one is requested
        if (uiStateFlow.value.countdown > 0) {
            viewModelScope.emitDefaultEventsOnce()
            return
        }
        countdownTimer.start()
        uiStateFlow.update { it.copy(isLoading = true) }
        viewModelScope.subscribeToCustomerAccount(phoneNumber)
    }

    fun verifyCode(code: String) {
        // Uses the number kept by the last requestVerificationCode call, not one passed in by the
        // caller.
        uiStateFlow.update { it.copy(isCodeSent = true) }
        val phoneNumber = uiStateFlow.value.phoneNumber
        viewModelScope.verifyCodeRequest(phoneNumber, code)
    }

    /** The code entered so far. */
    fun onCodeChanged(code: String) {
        uiStateFlow.update { it.copy(verificationCode = code) }
    }

    /**
     * This helper and the three below launch in viewModelScope, so their work is cancelled when
     * the view model is cleared.
     */
    private fun CoroutineScope.subscribeToCustomerAccount(phoneNumber: String) {
        launch { EditPhoneSubscribeCoroutine(this@EditPhoneViewModel, phoneNumber)() }
    }

    private fun CoroutineScope.emitDefaultEvents() {
        launch { EditPhoneEmitCoroutine(this@EditPhoneViewModel)() }
    }

    private fun CoroutineScope.emitDefaultEventsOnce() {
        launch { EditPhoneEmitOnceCoroutine(this@EditPhoneViewModel)() }
    }

    private fun CoroutineScope.verifyCodeRequest(phoneNumber: String?, code: String) {
        launch { verifyCodeCoroutine(this@EditPhoneViewModel, phoneNumber, code) }
    }

    suspend fun updatePhoneNumber(phoneNumber: String?) {
        // Only the third argument, the number, is set; every other field of the request is null.
        val result = customerRepository.updateCustomer(
            RequestUpdateCustomer(null, null, phoneNumber, null, null)
        )
        // Result types other than SuccessResult and ErrorResult emit no event at all.
        when (result) {
            is SuccessResult -> {
                val customer = customerRepository.getCustomer()
                if (customer != null) {
                    // The stored copy changes only after the server accepts the number; a null
                    // number is saved as an empty string.
                    customer.mobilePhone = phoneNumber.orEmpty()
                    customerRepository.saveCustomer(customer)
                }
                events.emit(VerifySuccessEvent)
            }
            is ErrorResult -> {
                events.emit(ShowErrorEvent(UiText(R.string.error_generic)))
            }
            else -> {}
        }
    }
}
