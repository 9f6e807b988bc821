/*
 * Renders each VerifyPhoneUiState into the verify-phone screen: the title with the phone number,
 * the verify button's loading and enabled states, and the resend text with its colour. Every
 * emission rewrites these views from that state alone, so the last state received decides what is
 * shown.
 */
package app.profile.verify

import androidx.core.content.ContextCompat
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding as AddStopBinding
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.TimeUnit

class VerifyPhoneStateCollector(
    val binding: AddStopBinding,
    val fragment: VerifyPhoneFragment
) : FlowCollector<VerifyPhoneUiState> {
    override suspend fun emit(value: VerifyPhoneUiState) {
        val phoneNumber = value.phoneNumber
        // When the number is null, the title keeps whatever text it had before.
        if (phoneNumber != null) {
            binding.titleText.text = fragment.getString(
                R.string.verify_phone_number_title,
                phoneNumber
            )
        }

        if (value.isLoading) {
            binding.verifyButton.startLoading()
        } else {
            binding.verifyButton.stopLoading()
        }

        // Verify is enabled only when the code fills the pin view; a null code never does.
        binding.verifyButton.isEnabled = value.verificationCode?.length == binding.pinView.itemCount

        // A countdown of exactly zero enables resend. Any other value, including a negative one,
        // shows the wait and disables it.
        if (value.countdown == 0L) {
            binding.resendText.setText(R.string.verify_phone_resend_code)
            binding.resendText.setTextColor(
                ContextCompat.getColor(fragment.requireContext(), R.color.colorSecondary),
            )
            binding.resendText.isEnabled = true
        } else {
            // Minutes and seconds are each taken modulo 60, so 95000 ms shows 01:35. A countdown
            // of an hour or more wraps: 3660000 ms shows 01:00.
            val formattedTime = String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(value.countdown) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(value.countdown) % TimeUnit.MINUTES.toSeconds(1)
            )
            binding.resendText.text =
                fragment.getString(R.string.verify_phone_new_code_in, formattedTime)
            binding.resendText.setTextColor(
                ContextCompat.getColor(fragment.requireContext(), R.color.mono_500),
            )
            // A disabled view receives no clicks, so taps on the resend text do nothing until the
            // countdown reaches zero.
            binding.resendText.isEnabled = false
        }
    }
}
