package app.profile.verify

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding as AddStopBinding
import app.database.hide

class VerifyPhoneClickListener(
    val fragment: VerifyPhoneFragment,
    val binding: AddStopBinding,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 verifies the entered code, any other value resends the code
        when (action) {
            // The code text is passed as typed; whether it fills the pin view is enforced only by
            // the button state.
            0 -> fragment.viewModel.verifyCode(binding.pinView.text.toString())
            else -> {
                // Resending resets the pin line colour and hides the error, clearing the previous
                // invalid-code styling.
                binding.pinView.setLineColor(
                    ContextCompat.getColor(fragment.requireContext(), R.color.mono_900)
                )
                binding.txtVerificationCodeError.hide()
                val phoneNumber = fragment.viewModel.uiState.value.phoneNumber
                // With no known number nothing is resent, but the resend event is still logged.
                if (phoneNumber != null) {
                    fragment.viewModel.requestVerificationCode(phoneNumber, true)
                }
                t1_2.D0(fragment.requireContext(), "profile_change_phone_verify_resend", null)
            }
        }
    }
}
