/*
 * Asks the profile model's repository to delete the account with the given password and logs out
 * once deletion succeeds.
 */
package app.profile.tasks

import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import app.di.CustomerApplication
import result.ErrorResult
import result.SuccessResult

class DeleteAccountAction(
    private val model: ProfileViewModel,
    private val password: String
) {
    suspend operator fun invoke() {
        when (model.customerRepository.deleteAccount(password)) {
            is SuccessResult -> (model.authListener as CustomerApplication).logout(false, false)

            is ErrorResult -> {
                // A failed deletion does not log out; it only clears the pending event.
                model.mutableEvents.value = null
            }
        }
    }

}
