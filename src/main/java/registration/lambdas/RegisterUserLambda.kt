/*
 * Registers a customer using the view model's phone prefix, names and email together with the
 * given phone number, then signs them in with the temporary access token that comes back. After
 * sign-in it keeps the access token on the auth session and saves the refresh token in shared
 * preferences. It then fetches the customer and syncs saved places before emitting a completion
 * event. A failed registration or a failed sign-in emits an ErrorEvent with ErrorDetails(true)
 * instead.
 */
package registration.lambdas

import androidx.lifecycle.viewModelScope
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserError
import com.evnevik.customer.data.model.result.authenticateUser.AuthenticateUserSuccess
import com.evnevik.customer.data.model.result.register.RegisterError
import com.evnevik.customer.data.model.result.register.RegisterSuccess
import com.example.feature_registration.ui.RegisterViewModel
import customer.auth.registerCustomerCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import result.SuccessResult
import state.ErrorDetails
import state.ErrorEvent

class RegisterUserLambda(private val viewModel: RegisterViewModel, private val phoneNumber: String) {
    companion object {
        private suspend fun RegisterUserLambda(
            viewModel: RegisterViewModel,
            phoneNumber: String,
        ) {
            // The RegisterError is handed to execute along with the registration call; only a
            // SuccessResult goes on, and any other result reaches the else branch and its error
            // event.
            val result = viewModel.repository.execute(
                RegisterError.Error("Error registering user")
            ) {
                viewModel.repository.registerCustomerCoroutine(
                    viewModel.phoneNumberPrefix,
                    phoneNumber,
                    viewModel.firstName,
                    viewModel.lastName,
                    viewModel.email
                )
            }
            if (result is SuccessResult) {
                val success = result.data as RegisterSuccess.Success
                val tempAccessToken = success.tempAccessToken
                // Sign-in runs in its own viewModelScope coroutine, so applyRegistration below
                // runs as soon as this launch returns, without waiting for the token exchange.
                viewModel.viewModelScope.launch {
                    val result = viewModel.authSession.execute(
                        AuthenticateUserError.Error("Failed to authenticate user")
                    ) {
                        viewModel.authSession.authenticateUser(tempAccessToken)
                    }
                    if (result is SuccessResult) {
                        val data = result.data as AuthenticateUserSuccess.Success
                        viewModel.authSession.accessToken = data.accessToken
                        val refreshToken = data.refreshToken
                        // With a null context the refresh token is not written; commit writes
                        // synchronously, and mode 0 is private mode.
                        viewModel.authSession.context?.let { context ->
                            context.getSharedPreferences("evnevik_prefs", 0)
                                .edit()
                                .putString("pref_refresh_token", refreshToken)
                                .commit()
                        }
                        viewModel.viewModelScope.launch {
                            // Both calls start before either is waited on, so they run
                            // concurrently, and the completion event is emitted only after both
                            // have finished.
                            val fetchCustomerDef = async { viewModel.customerRepository.fetchCustomer() }
                            val syncSavedPlacesDef = async { viewModel.savedPlacesRepository.syncSavedPlaces() }
                            fetchCustomerDef.join()
                            syncSavedPlacesDef.await()
                            viewModel.eventFlow.emit(ErrorEvent(isComplete = true))
                        }
                    } else {
                        viewModel.eventFlow.emit(ErrorEvent(error = ErrorDetails(true)))
                    }
                }
                RegisterViewModel.applyRegistration(
                    viewModel,
                    success.customerId,
                    success.firstName,
                    success.lastName,
                    success.email
                )
            } else {
                viewModel.eventFlow.emit(ErrorEvent(error = ErrorDetails(true)))
            }
        }
    }

    /**
     * It is not marked operator, so callers must call invoke() by name.
     */
    suspend fun invoke() = Companion.RegisterUserLambda(viewModel, phoneNumber)
}
