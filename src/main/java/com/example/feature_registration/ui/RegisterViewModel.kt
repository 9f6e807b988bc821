package com.example.feature_registration.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.routing.TenantInfoListener
import app.api.routing.TenantUrlProvider
import app.customer.CustomerRepository
import app.environment.EnvironmentManager
import auth.AuthSession
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserError
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserSuccess
import com.evnevik.customer.data.model.result.subscribeMobile.SubscribeMobileError
import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileError
import com.evnevik.customer.data.model.result.verifyMobile.VerifyMobileSuccess
import com.google.firebase.messaging.FirebaseMessaging
import customer.auth.RegisterRepository
import customer.auth.subscribeMobileCoroutine
import customer.auth.verifyMobileCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import legal.AuthListener
import registration.RegisterResult
import registration.lambdas.RegisterUserLambda
import result.ErrorResult
import result.SuccessResult
import savedplaces.SavedPlacesRepository
import state.ErrorDetails
import state.ErrorEvent
import tenant.TenantRepository

/**
 * Shared by the four registration pages (activity scope): holds the number, names and email as
 * they are entered, asks for the SMS code, verifies it and signs the customer up or in.
 */
@HiltViewModel
class RegisterViewModel @Inject constructor(
    val repository: RegisterRepository,
    val customerRepository: CustomerRepository,
    val savedPlacesRepository: SavedPlacesRepository,
    val tenantRepository: TenantRepository,
    val authSession: AuthSession,
    val tenantInfoListener: TenantInfoListener,
    val environmentManager: EnvironmentManager,
    val application: AuthListener,
    val urlProvider: TenantUrlProvider,
) : ViewModel() {

    /** Dialling code of the chosen country, e.g. "+356". */
    var phoneNumberPrefix: String = ""
    var phoneNumber: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""

    /** Id of the customer once verified or registered; blank before. */
    var userId: String = ""

    /** One-off events; nothing is replayed to a page that starts collecting later. */
    val eventFlow = MutableSharedFlow<ErrorEvent>()

    /** Progress of the flow, collected by the pages while they are started. */
    val state = MutableSharedFlow<RegisterResult>()

    /** The email entered on the last page and whether it may be sent; null until entered. */
    val emailIntermediate = MutableStateFlow<EmailIntermediate?>(null)

    fun setEmailIntermediate(enabled: Boolean, email: String) {
        this.email = email
        emailIntermediate.value = EmailIntermediate(enabled, email)
    }

    /** Asks for a new SMS code for the same number. */
    fun resendOtp() {
        requestCode()
    }

    /**
     * The code request carries the messaging token as the device token; without a token no code
     * can be asked for and a generic error is reported.
     */
    private fun requestCode() {
        val tokenTask = FirebaseMessaging.getInstance().token
        tokenTask.addOnSuccessListener { token -> submitToken(token, phoneNumberPrefix, phoneNumber) }
        tokenTask.addOnFailureListener {
            viewModelScope.launch { reportError(ErrorDetails(isGeneric = true)) }
        }
    }

    /**
     * Requests the SMS code for the number, with [deviceToken] identifying this install; the number
     * is kept for the pages that follow.
     */
    fun submitToken(deviceToken: String, countryCode: String, phoneNumber: String) {
        phoneNumberPrefix = countryCode
        this.phoneNumber = phoneNumber
        viewModelScope.launch {
            val result = repository.execute(SubscribeMobileError.Error("Error subscribing mobile")) {
                repository.subscribeMobileCoroutine("$countryCode$phoneNumber", deviceToken)
            }
            if (result is SuccessResult) {
                state.emit(RegisterResult(isCodeSent = true))
            } else {
                when ((result as ErrorResult).error) {
                    SubscribeMobileError.InvalidPhoneNumber -> {
                        eventFlow.emit(ErrorEvent(isInvalidPhoneNumberError = true))
                        state.emit(RegisterResult(error = ErrorDetails(isInvalidNumber = true)))
                    }
                    SubscribeMobileError.TooManyRequests -> reportError(ErrorDetails(isTooManyTries = true))
                    else -> reportError(ErrorDetails(isGeneric = true))
                }
            }
        }
    }

    /**
     * Verifies the SMS code. A known customer is signed in at once; a new one goes on to the
     * name and email pages.
     */
    fun signUp(deviceToken: String, code: String) {
        viewModelScope.launch {
            val result = repository.execute(VerifyMobileError.Error("Error verifying mobile")) {
                repository.verifyMobileCoroutine("$phoneNumberPrefix$phoneNumber", deviceToken, code)
            }
            if (result is SuccessResult) {
                when (val data = result.data) {
                    is VerifyMobileSuccess.ExistingUser -> {
                        applyRegistration(this@RegisterViewModel, data.customerId, data.firstName, data.lastName, data.email ?: "")
                        signIn(data.tempAccessToken)
                    }
                    else -> state.emit(RegisterResult(isNewUser = true))
                }
            } else if ((result as ErrorResult).error == VerifyMobileError.InvalidCode) {
                eventFlow.emit(ErrorEvent(isInvalidVerificationCodeError = true))
                state.emit(RegisterResult(error = ErrorDetails(isInvalidCode = true)))
            } else {
                reportError(ErrorDetails(isGeneric = true))
            }
        }
    }

    /** Registers the new customer with the names and [email] entered, then signs in. */
    suspend fun registerUser(email: String) {
        this.email = email
        RegisterUserLambda(this, phoneNumber).invoke()
    }

    /**
     * Exchanges the temporary token of a known customer for the session tokens, then loads the
     * customer and saved places before the code page is told the customer is signed in.
     */
    private suspend fun signIn(tempAccessToken: String) {
        val result = authSession.execute(AuthenticateUserError.Error("Failed to authenticate user")) {
            authSession.authenticateUser(tempAccessToken)
        }
        if (result is SuccessResult) {
            val data = result.data as AuthenticateUserSuccess.Success
            authSession.accessToken = data.accessToken
            authSession.context.getSharedPreferences("evnevik_prefs", 0)
                .edit()
                .putString("pref_refresh_token", data.refreshToken)
                .commit()
            val fetchCustomer = viewModelScope.async { customerRepository.fetchCustomer() }
            val syncSavedPlaces = viewModelScope.async { savedPlacesRepository.syncSavedPlaces() }
            if (fetchCustomer.await() !is SuccessResult) {
                reportError(ErrorDetails(isGeneric = true))
                return
            }
            syncSavedPlaces.await()
            state.emit(RegisterResult(isVerified = true))
        } else {
            reportError(ErrorDetails(isGeneric = true))
        }
    }

    private suspend fun reportError(details: ErrorDetails) {
        eventFlow.emit(ErrorEvent(error = details))
        state.emit(RegisterResult(error = details))
    }

    companion object {
        /** Keeps the signed-up customer's id and details for the pages that follow. */
        @JvmStatic
        fun applyRegistration(
            viewModel: RegisterViewModel,
            customerId: String,
            firstName: String,
            lastName: String,
            email: String,
        ) {
            viewModel.userId = customerId
            viewModel.firstName = firstName
            viewModel.lastName = lastName
            viewModel.email = email
        }
    }
}

/** The email address of the last page and whether the page let it through. */
data class EmailIntermediate(
    val enabled: Boolean,
    val emailAddress: String,
)
