/*
 * Reacts to each edit of the verify screen's pin view. It reports the trimmed code to the view
 * model, asks for verification once the code fills every pin slot, and resets any error styling.
 */
package app.profile.verify

import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding as AddStopBinding
import app.database.hide
import androidx.core.content.ContextCompat as ContextColors
import com.adyen.checkout.components.util.SimpleTextWatcher

class PinCodeTextWatcher(
    private val fragment: VerifyPhoneFragment,
    private val binding: AddStopBinding,
) : SimpleTextWatcher() {
    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Trimming keeps surrounding spaces out of the length check; with six slots, " 123456"
        // becomes "123456" and starts verification.
        val code = s.trim().toString()
        fragment.viewModel.onCodeChanged(code)
        // Verification starts only when the trimmed code fills the pin view; every change is still
        // reported first.
        if (code.length == binding.pinView.itemCount) {
            fragment.viewModel.verifyCode(code)
        }

        // Every edit restores the normal line colour and hides the error text, whether or not
        // verification starts.
        binding.pinView.setLineColor(
            ContextColors.getColor(fragment.requireContext(), R.color.mono_900),
        )
        binding.txtVerificationCodeError.hide()
    }
}
