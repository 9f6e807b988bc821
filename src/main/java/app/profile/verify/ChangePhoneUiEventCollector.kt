/*
 * Turns values from the change-phone view model into view changes. State values start or stop the
 * progress button's loading. Events mark the phone input and show the error text, navigate to
 * phone verification, or pop an error banner, and any other event is ignored. The mode decides how
 * each value is cast, so a collector must only receive the flow matching its mode, because a
 * mismatched value throws on the cast.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.ChangePhoneFragment
import com.ecabsmobileapplication.R
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.ActionOnlyNavDirections
import util.navController
import app.database.show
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
        when (mode) {
            // A null binding, once the view is gone, skips the update without error.
            0 -> (value as ChangePhoneUiState).isLoading.also { isLoading ->
                fragment.binding?.progressButton?.run { if (isLoading) startLoading() else stopLoading() }
            }
            else -> when (val event = value as ChangePhoneEvent) {
                is InvalidPhoneNumber -> {
                    fragment.binding?.phoneInput?.showError()
                    fragment.binding?.errorText?.show()
                }
                is VerificationCodeSent -> fragment.navController()
                    .navigate(ActionOnlyNavDirections(R.id.action_changePhone_to_verifyPhone))
                is ChangePhoneError -> {
                    val context = fragment.requireContext()
                    val message = event.error.asString(fragment.requireContext())
                    BannerPopup(context, BannerError(message)).show(fragment.requireView())
                }
                else -> Unit
            }
        }
    }
}
