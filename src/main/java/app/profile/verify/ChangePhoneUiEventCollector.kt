/*
 * Turns values from the change-phone view model into view changes. One collector class serves both
 * the state flow and the event flow. The mode, fixed when the collector is built, decides how each
 * incoming value is cast and handled.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment
import com.ecabsmobileapplication.R
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import app.database.hide
import ui.banner.BannerPopup
import ui.banner.BannerError

/**
 * Collects the change-phone screen's state (mode 0: loading button) or its
 * one-off events (any other mode).
 */
class ChangePhoneUiEventCollector(
    private val fragment: ChangePhoneFragment,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any mode other than 0 is treated as the event path, so mode 1 and any other number
        // behave alike.
        when (mode) {
            // In mode 0 every value must be a VerifyPhoneUiState, or the cast throws; the button
            // is reached through null-safe calls, so nothing happens once the binding is gone.
            0 -> (value as VerifyPhoneUiState).isLoading.also { isLoading ->
                fragment.binding?.btnUpdate?.run { if (isLoading) startLoading() else stopLoading() }
            }
            else -> when (val event = value as Any) {
                // A null event fails the non-null cast on the line above, and event types not
                // matched here are ignored.
                InvalidPhoneNumberEvent -> {
                    (fragment.binding?.phoneNumberInputView as PhoneNumberInputView?)?.showError()
                    fragment.binding?.txtSubtitle?.hide()
                }
                is VerificationCodeSent -> fragment.findNavController()
                    .navigate(ActionOnlyNavDirections(R.id.action_changePhone_to_verifyPhone))
                is ShowErrorEvent -> {
                    // requireContext and requireView throw if the fragment is detached or has no
                    // view, so this event must arrive while the view exists.
                    val context = fragment.requireContext()
                    val message = event.error.asString(fragment.requireContext())
                    BannerPopup(context, BannerError(message)).show(fragment.requireView())
                }
                else -> Unit
            }
        }
    }
}
