/*
 * Collects one-shot events from the verify-phone view model and turns each into UI work. On
 * success it tells the profile view model that the phone was edited, ends the countdown timer and
 * navigates to the profile screen. On errors it marks the entered code as invalid, and for general
 * errors it also shows a banner. The function suspends while the events flow is being collected,
 * so the fragment runs it inside a coroutine.
 */
package app.profile.verify

import androidx.lifecycle.t1_2
import androidx.navigation.ActionOnlyNavDirections
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.ecabsmobileapplication.R
import ui.banner.BannerError
import ui.banner.BannerPopup
import androidx.navigation.fragment.findNavController
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding as AddStopBinding
import app.ui.showToast

internal suspend fun observeEventsCoroutine(fragment: VerifyPhoneFragment, binding: AddStopBinding) {
        fragment.viewModel.events.collect {
            when (it) {
                is VerifyPhoneEvent.VerifySuccessEvent -> {
                    // tryEmit does not suspend, so whether this value is delivered depends on that
                    // flow's buffer and subscribers at this moment.
                    fragment.profileViewModel.value.events.tryEmit(EditType.PHONE)
                    fragment.viewModel.countdownTimer.run {
                        // The finish handling is called directly before cancel, so it still runs
                        // even though the timer is stopped early.
                        onFinish()
                        cancel()
                    }
                    fragment.findNavController().navigate(ActionOnlyNavDirections(R.id.action_global_profile))
                    t1_2.D0(fragment.requireContext(), "profile_change_phone_successful", null)
                }
                is ShowErrorEvent -> {
                    // Both error branches mark the code as invalid. Only this branch adds a
                    // banner, with the error text resolved against the fragment's context.
                    fragment.showInvalidCodeError(binding)
                    BannerPopup(
                        fragment.requireContext(),
                        BannerError(it.error.asString(fragment.requireContext()))
                    ).show(binding.root)
                }
                is VerifyPhoneEvent.InvalidCodeEvent -> {
                    binding.root.showToast(null)
                    fragment.showInvalidCodeError(binding)
                }
            }
        }
}
