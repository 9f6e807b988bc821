/*
 * Collects the verify-phone UI state and passes every emitted state to a
 * VerifyPhoneStateCollector, which writes it into the binding; the function suspends while the
 * state flow is collected.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding as AddStopBinding

internal suspend fun observeStateCoroutine(fragment: VerifyPhoneFragment, binding: AddStopBinding) {
        fragment.viewModel.uiState.collect(
            VerifyPhoneStateCollector(
                binding,
                fragment
            )
        )
}
